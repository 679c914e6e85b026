/*
 * Displays related ads as rows with a thumbnail, city, price, type and a checkbox. getView first
 * prefetches the thumbnails of the next few items into Picasso's cache. newView then inflates a
 * row and its ViewHolder only when no recycled view is given, and bindView fills the holder's
 * views from the LocalAd. The items come from the ArrayAdapter's own list.
 */
package com.quabedor.android.base.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.widget.LoaderImage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdListRelatedItemAdapter<Ad> extends ArrayAdapter<LocalAd> {

    private LayoutInflater _layoutInflater = null;

    private int _rowRessourceID;

    public AdListRelatedItemAdapter(Context context, int textViewResourceId, List<LocalAd> adList) {
        super(context, textViewResourceId, adList);
        _layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _rowRessourceID = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // pre-fetching
        LocalAd p_item = getItem(position);

        // Looks ahead up to three items past position. Example: position 2 of 20 gives max_item 6
        // and prefetches 3, 4 and 5; position 10 of 12 gives 12 and prefetches only 11.
        int i_offset = 4;
        int max_item = Math.min(position + i_offset, this.getCount());
        // min number between (count and position + offset), used as an exclusive bound
        for (int next = position + 1; next < max_item; next++) {
            LocalAd p_nextItem = getItem(next);
            // fetch downloads the image into Picasso's cache without any target view, so the image
            // is ready when that row is bound.
            Picasso.with(getContext()).
                    load(p_nextItem.thumbnaildata()).fetch();
        }

        // A null item returns the given convertView unchanged, which may be null.
        if (p_item != null) {
            // convert view
            convertView = newView(_layoutInflater, _rowRessourceID, convertView);
            // bind view
            bindView(convertView, p_item, position);
        }
        return convertView;
    }

    public View newView(LayoutInflater inflater, int textViewResourceId, View convertView) {

        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the view's tag, so a recycled
            // view reuses its looked-up children.
            convertView = inflater.inflate(textViewResourceId, null);
            // Do some initialization
            ViewHolder holder = new ViewHolder();
            holder.thumbnail = (LoaderImage) convertView.findViewById(R.id.list_row_loaderimage);
            holder.title = (TextView) convertView.findViewById(R.id.list_row_title);
            holder.price = (TextView) convertView.findViewById(R.id.list_row_price);
            holder.type = (TextView) convertView.findViewById(R.id.list_row_type);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.list_row_checkbox);
            convertView.setTag(holder);
        }
        return convertView;
    }

    public void bindView(View view, LocalAd ad, final int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.thumbnail.setScaleType( ImageView.ScaleType.CENTER_CROP);
        // The placeholder and error images depend on the running package name.
        if (ExplorimmoApp.getApplication().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            holder.thumbnail.setImageURL(ad.thumbnaildata(), R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        } else {
            holder.thumbnail.setImageURL(ad.thumbnaildata(), R.drawable.background_logo, R.drawable.background_logo);
        }
        holder.title.setText(ad.loc_citylabel());
        // The price text is parsed as HTML, so any markup or entities in it are rendered.
        holder.price.setText(Html.fromHtml(ad.price()));
        holder.type.setText(ad.goodtype());
        // Every related row is shown checked.
        holder.checkbox.setChecked(true);
    }

    public static class ViewHolder{
        public LoaderImage thumbnail;
        public TextView title, price, type;
        public CheckBox checkbox;

    }
}
