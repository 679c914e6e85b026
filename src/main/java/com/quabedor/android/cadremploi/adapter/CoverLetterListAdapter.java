/*
 * Shows each CoverLetter as a row that holds only its title. getView reuses or inflates the row
 * through newView, which stores a ViewHolder in the view's tag. It then sets the title through
 * bindView, which reads that tag back.
 */
package com.quabedor.android.cadremploi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.CoverLetter;

import java.util.List;

/**
 * Adapter de la liste des lettres
 */
public class CoverLetterListAdapter extends ArrayAdapter<CoverLetter> {

    private LayoutInflater _layoutInflater = null;

    private int _rowRessourceID;

    /**
     * ViewHolder
     */
    public class ViewHolder {
        TextView title;
    }

    /**
     * Constructeur
     * @param context
     * @param resource layout des lignes
     * @param objects liste des elements a afficher
     */
    public CoverLetterListAdapter(Context context, int resource, List<CoverLetter> objects) {
        super(context, resource, objects);

        _layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _rowRessourceID = resource;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CoverLetter item = getItem(position);

        // A null item returns the incoming view untouched, without creating or binding anything.
        if (item != null) {
            view = this.newView(_layoutInflater, _rowRessourceID, view);
            bindView(view, item, position);
        }

        return view;
    }


    public View newView(LayoutInflater layoutInflater, int resource, View view) {

        ViewHolder viewHolder;
        // Only a freshly inflated view looks up its title view. A recycled view keeps the holder
        // it was given when first inflated.
        if (view == null) {
            view = layoutInflater.inflate(resource, null);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) view.findViewById(R.id.cover_letter_title);

            view.setTag(viewHolder);
        }
        return view;
    }


    public void bindView(View view, CoverLetter item, int position) {
        // Relies on newView having set the tag. A view not created there would fail this cast.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.title.setText(item.title);
    }
}
