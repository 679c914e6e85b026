/*
 * Supplies the rows of a selectable parameter list in one of two layouts, chosen at construction:
 * a checked-text row for a dialog, or checkbox rows for a two-column list where section items open
 * a dialog instead of toggling. Every row reads and changes the shared selection result given to
 * setSelectedValues. Without that result, non-section rows show unchecked and get no click
 * handler. In two-column mode a toggle notifies the listener given to setOnDataChangeListener, and
 * a click on a section row asks the widget given to setTwoColumnsListSearch to show its dialog.
 */
package com.quabedor.android.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.quabedor.android.base.R;
import com.quabedor.android.base.widget.searchengine.GenericField;
import com.quabedor.android.base.widget.searchengine.TwoColumnsListSearch;

import fr.solnera.android.core.business.ParameterItem;

import java.util.List;

public class SearchEngineGridAdapter extends BaseAdapter {
    private static final String TAG = "SearchEngineGridAdapter";
    /**
     * Static and reassigned by every constructor, so all instances share the inflater from the
     * most recently constructed context.
     */
    private static LayoutInflater sInflater = null;
    private Context mContext;
    private List<ParameterItem> mParameterItemList;
    /**
     * Backs the count, the item lookup and the rows; a null list makes the adapter empty.
     */
    private List<ParameterItem> mParameterItemListDisplayed;
    private TwoColumnsListSearch.TwoColumnsListSearchResult mSelectedValues;
    private GenericField.OnDataChangeListener<TwoColumnsListSearch.TwoColumnsListSearchResult> mOnDataChangeListener;
    private TwoColumnsListSearch mTwoColumnsListSearch;
    private Boolean mUsedInDialog = false;//indicates if this adapter is used in a Dialog or not
    public Typeface latoLight;
    public Typeface latoRegular;

    public SearchEngineGridAdapter(Context context, List<ParameterItem> parameterItems, List<ParameterItem> parameterItemsDisplayed, boolean usedInDialog) {
        sInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mParameterItemList = parameterItems;
        mParameterItemListDisplayed = parameterItemsDisplayed;
        mUsedInDialog = usedInDialog;
        // Both typefaces are loaded from the app assets once per adapter instance rather than once
        // per row.
        latoLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/lato_light.ttf");
        latoRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/lato_regular.ttf");
    }

    public int getCount() {
        if (mParameterItemListDisplayed != null) {
            return mParameterItemListDisplayed.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing; getView
     * dereferences the result, so it must only be asked for valid positions.
     */
    public ParameterItem getItem(int position) {
        ParameterItem parameterItem = null;
        if (mParameterItemListDisplayed != null) {
            if (position >= 0 && position < mParameterItemListDisplayed.size()) {
                parameterItem = mParameterItemListDisplayed.get(position);
            }
        }
        return parameterItem;
    }

    public long getItemId(int position) {
        return position;
    }

    public List<ParameterItem> getItems() {
        return mParameterItemListDisplayed;
    }

    /**
     * A fresh view is inflated on every call and convertView is never reused, so no checked state
     * carries over from a recycled row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final View vi;
        final ParameterItem item = getItem(position);
        //this adapter is used by a dialog, we display check_text. Else, it's used by a 2 columns list view and we display checkbox
        if (mUsedInDialog) {
            vi = sInflater.inflate(R.layout.parameter_item_checkbox_final_row, parent, false);
            final CheckedTextView checkedTextView = (CheckedTextView) vi.findViewById(R.id.parameterItemCheckedTextView);
            checkedTextView.setText(item.toString());
            checkedTextView.setTypeface(latoLight);
            if (mSelectedValues != null) {
                // The checked state is not stored on the row; it is recomputed from whether
                // item.value is in the shared selections.
                checkedTextView.setChecked(mSelectedValues.selections.contains(item.value));
                checkedTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CheckedTextView cb = (CheckedTextView) view;
                        boolean checked = cb.isChecked();

                        // The selection set is the source of truth: membership of item.value is
                        // flipped, then notifyDataSetChanged redraws so every row recomputes its
                        // checked state from the set.
                        if (!mSelectedValues.selections.contains(item.value)) {
                            mSelectedValues.selections.add(item.value);
                        } else {
                            mSelectedValues.selections.remove(item.value);
                        }
                        cb.setChecked(checked);
                        SearchEngineGridAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        } else {
            //it's used by a 2 columns list view
            if (!item.isSection) {
                vi = sInflater.inflate(R.layout.two_columns_list_row_search, parent, false);
                final CheckBox cb = (CheckBox) vi.findViewById(R.id.parameterItemCheckBox);
                cb.setText(item.toString());
                cb.setTypeface(latoLight);
                if (mSelectedValues != null) {
                    cb.setChecked(mSelectedValues.selections.contains(item.value));
                    cb.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CheckBox cb = (CheckBox) view;
                            boolean checked = cb.isChecked();

                            if (!mSelectedValues.selections.contains(item.value)) {
                                mSelectedValues.selections.add(item.value);
                            } else {
                                mSelectedValues.selections.remove(item.value);
                            }
                            cb.setChecked(checked);
                            // In list mode the change is pushed to the listener instead of
                            // redrawing, so setOnDataChangeListener must have been called before a
                            // row is clicked.
                            mOnDataChangeListener.onDataChange(mSelectedValues);
                        }
                    });
                }
            } else {
                // Inflated with a null parent and then wrapped in a new horizontal LinearLayout
                // that carries the list layout params, so the row fills the width.
                final CheckBox cb = (CheckBox) sInflater.inflate(R.layout.two_columns_list_row_search, null);
                cb.setText(item.toString());
                cb.setTypeface(latoLight);
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cbs = (CheckBox) view;
                        // Undoes the checkbox's own toggle so that its state stays derived from
                        // the selections, then opens the dialog where values are actually chosen.
                        cbs.setChecked(!cbs.isChecked());
                        mTwoColumnsListSearch.showDialog();
                    }
                });

                // Counts selections that match no displayed item's value. With selections {a,b,c}
                // and displayed values a and b it ends at 3-2=1, so the box is checked; with
                // selections {a} it ends at 0 and stays unchecked. mSelectedValues is read without
                // a null check here, so it must be set before section rows are drawn.
                int nbSelectedRegions = 0;

                if (!mSelectedValues.selections.isEmpty()) {
                    nbSelectedRegions = mSelectedValues.selections.size();
                    for (int i = 0; i < getCount(); i++) {
                        ParameterItem parameterItemToCheck = getItem(i);
                        // Items with a null value are skipped and never reduce the count.
                        if (parameterItemToCheck.value != null && mSelectedValues.selections.contains(parameterItemToCheck.value)) {
                            nbSelectedRegions--;
                        }
                    }
                }

                cb.setChecked(nbSelectedRegions > 0);
                vi = new LinearLayout(mContext);
                LinearLayout layout = (LinearLayout) vi;
                layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(cb);
            }
        }
        return vi;
    }

    public TwoColumnsListSearch.TwoColumnsListSearchResult getSelectedValues() {
        return mSelectedValues;
    }

    public void setSelectedValues(TwoColumnsListSearch.TwoColumnsListSearchResult selectedValues) {
        this.mSelectedValues = selectedValues;
    }

    public void setOnDataChangeListener(GenericField.OnDataChangeListener<TwoColumnsListSearch.TwoColumnsListSearchResult> mOnDataChangeListener) {
        this.mOnDataChangeListener = mOnDataChangeListener;
    }

    public void setTwoColumnsListSearch(TwoColumnsListSearch twoColumnsListSearch) {
        this.mTwoColumnsListSearch = twoColumnsListSearch;
    }
}
