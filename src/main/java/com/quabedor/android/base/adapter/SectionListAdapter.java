/*
 * Concatenates several child adapters into one list and can place a header row before each
 * section, drawn by a separate headers adapter indexed by section number. getItem, getItemViewType
 * and getView walk the sections in order. Each subtracts a section's size, plus one when headers
 * are shown, until the position falls inside a section, so children's counts must not change
 * between calls. View types are offset so that each child's types occupy their own range after the
 * header type.
 */
package com.quabedor.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.List;

public class SectionListAdapter extends BaseAdapter {
    public static final int TYPE_SECTION_HEADER = 0;

    /**
     * Item and view at index i of this adapter are the header of section i.
     */
    public final Adapter headers;
    private final List<Adapter> listAdapters;
    private boolean mDisplayHeaders;

    public SectionListAdapter(Context context, Adapter headersAdapter, List<Adapter> listAdapters, boolean displayHeaders) {
        this.headers = headersAdapter;
        this.listAdapters = listAdapters;
        this.mDisplayHeaders = displayHeaders;
    }

    /* Returns the given position with the section headers removed.
     */
    public int getPositionWithoutSection(int position) {
        // Takes one off per section passed when headers are shown and compares against the running
        // item total. With sections of 2 and 3 items and headers, position 4 (first item of
        // section two) becomes 3, fails 3<2, becomes 2, passes 2<5 and returns 2, its index among
        // all items. Positions past the end return 0.
        int sectionStartIndex = 0;
        for (Adapter adapter : listAdapters) {
            if (mDisplayHeaders) {
                position--;
            }
            sectionStartIndex += adapter.getCount();

            if (position < sectionStartIndex) {
                return  position;
            }
        }
        return 0;
    }

    public Object getItem(int position) {
        int sectionStartIndex = 0;
        for (Adapter adapter : listAdapters) {
            int size = adapter.getCount();
            if (mDisplayHeaders) {
                size++; //To take care of section header

                // Local position 0 is the section's header, fetched by section index; child
                // indices are shifted down by one.
                if (position == 0) {
                    return headers.getItem(sectionStartIndex);
                } else if (position < size) {
                    return adapter.getItem(position - 1);
                }
            } else {
                if (position < size) {
                    return adapter.getItem(position);
                }
            }
            // otherwise jump into next section
            position -= size;
            // Counts sections passed, which is the index into the headers adapter.
            sectionStartIndex++;
        }
        // Reached only when the position lies beyond the last section.
        return null;
    }

    public int getCount() {
        int total = 0;
        if (mDisplayHeaders) {
            for (Adapter adapter : listAdapters) {
                // Add the number of items plus one for the section header.
                total += adapter.getCount() + 1;
            }
        } else {
            for (Adapter adapter : listAdapters) {
                total += adapter.getCount();
            }
        }

        return total;
    }

    @Override
    public int getViewTypeCount() {
        int total = 1; // one for the section headers
        for (Adapter adapter : listAdapters) {
            total += adapter.getViewTypeCount();                                                    // Count all the view types
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // With headers, children A (2 types) and B (1 type) map to header 0, A's types 1–2 and B's
        // type 3, matching the 4 reported by getViewTypeCount.
        int typeOffset = mDisplayHeaders ? 1 : 0;

        for (Adapter adapter : listAdapters) {
            int size = adapter.getCount();
            if (mDisplayHeaders) {
                size++;

                if (position == 0) {
                    return TYPE_SECTION_HEADER;
                } else if (position < size) {
                    return typeOffset + adapter.getItemViewType(position - 1);
                }
            } else {
                if (position < size) {
                    return typeOffset + adapter.getItemViewType(position);
                }
            }
            position -= size;
            typeOffset += adapter.getViewTypeCount();
        }
        // Reached only for positions past the end.
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header rows can be disabled, so not every row is guaranteed enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Without headers every row is enabled; with them, header rows are not clickable.
        return !mDisplayHeaders || getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionStartIndex = 0;
        for (Adapter adapter : listAdapters) {
            int size = adapter.getCount();
            if (mDisplayHeaders) {
                size++;                                                                             // To take care of Section Header

                if (position == 0) {
                    // convertView is passed through unchanged; the separate view type ranges
                    // ensure ListView only offers a recycled view of the matching kind.
                    return headers.getView(sectionStartIndex, convertView, parent);
                } else if (position < size) {
                    return adapter.getView(position - 1, convertView, parent);
                }
            } else {
                if (position < size) {
                    return adapter.getView(position, convertView, parent);
                }
            }

            // otherwise jump into next section
            position -= size;
            sectionStartIndex++;
        }
        return null;
    }

    /**
     * The id is simply the flat position, so ids shift when sections change size.
     */
    public long getItemId(int position) {
        return position;
    }
}
