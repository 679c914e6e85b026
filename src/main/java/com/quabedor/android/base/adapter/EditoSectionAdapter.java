package com.quabedor.android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabedor.android.base.R;

import fr.solnera.android.core.view.RemoteImageView;

import java.util.List;

@SuppressWarnings("unchecked")
public class EditoSectionAdapter<Item extends EditoSectionAdapter.ISection> extends ArrayAdapter<Item> {

    // For use when inflating xml layouts and accessing resources
    private LayoutInflater _layoutInflater = null;
    private int _rowRessourceID;

    /**
     * ressource is both passed to ArrayAdapter and kept for inflating rows in getView, so every
     * row uses this one layout.
     */
    public EditoSectionAdapter(Context _context, int ressource, List<Item> items) {
        super(_context, ressource, items);
        _layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _rowRessourceID = ressource;
    }

    /**
     * This method prepares the view for each row.
     * Can be called many times so interfaces inflater and recycling pattern.
     *
     * @param position    Position of the row in the array
     * @param convertView Normally null or can be a row view that may be recycled.
     * @param parent      The parent view group.
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder                   holder         = null;
        Item item = getItem(position);

        if (item != null) {
            if (convertView == null) {
                convertView = _layoutInflater.inflate(_rowRessourceID, null);

                holder = new ViewHolder();
                holder.title =(TextView) convertView.findViewById(R.id.list_section_title);
                convertView.setTag(holder);

            } else {
                // A recycled row already carries the ViewHolder set when it was first inflated, so
                // the title lookup runs once per inflated row.
                holder = (ViewHolder) convertView.getTag();
            }


            // title() returns an int, so this calls the setText overload that takes a string
            // resource ID; it does not print the number.
            holder.title.setText(item.title());

        }

        return convertView;
    }

    /**
     * A section gives its title as a string resource ID, not as text.
     */
    public static interface ISection {

        public int title();
    }

    public static class ViewHolder {
        public TextView title;
        public TextView description;
        public TextView pubDate;
        public RemoteImageView thumbnail;

    }
}
