/*
 * Fills each company row from a CompanyPage. getView first asks Picasso to prefetch the background
 * images of up to the next three items. It then reuses or inflates a row through
 * ViewHolder.newView and fills it through ViewHolder.bindView. newView stores the ViewHolder as
 * the row's tag and bindView reads that tag back, so a row must pass through newView before
 * bindView. The rating stars, rating count and offer count are shown only when their value is
 * above zero, and are set to GONE otherwise so a recycled row drops its earlier values.
 */
package com.quabedor.android.cadremploi.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.widget.CustomTypefaceSpan;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.squareup.picasso.Picasso;

import fr.solnera.android.core.view.RemoteImageView;

import java.util.List;

public class CompanyPageListAdapter extends ArrayAdapter<CompanyPage> {

    private Context mContext;

    private LayoutInflater layoutInflater = null;

    private int rowRessourceID;

    /**
     * Starts at -1. setItemSelected stores a new position, and getView passes the current value to
     * bindView for every row.
     */
    private int mItemSelected = -1;

    public CompanyPageListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<CompanyPage> objects) {
        super(context, resource, objects);
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowRessourceID = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyPage currentItem = getItem(position);

        // Caps the prefetch window at the end of the list. With 10 items, position 2 gives a stop
        // of 6, so items 3, 4 and 5 are fetched. Position 8 gives a stop of 10, so only item 9 is
        // fetched.
        int stopPosition = position + 4 < getCount() ? position + 4 : getCount();

        for (int forPosition = position + 1; forPosition < stopPosition; forPosition++) {
            // fetch() loads the image into Picasso's cache without a target view. Nothing is
            // displayed here.
            Picasso.with(getContext()).load(getItem(forPosition).getBackground()).fetch();
        }

        // For a null item, convertView is returned exactly as received, which may itself be null.
        if (currentItem != null) {
            convertView = ViewHolder.newView(layoutInflater, rowRessourceID, convertView);
            ViewHolder.bindView(convertView, currentItem, position, mItemSelected, getContext());
        }

        return convertView;
    }

    public void setItemSelected(int position) {
        mItemSelected = position;
    }

    /*************************************************************************************************************************************************************
     * NESTING
     */

    public static class ViewHolder {
        public RemoteImageView background;
        public RemoteImageView logo;
        public TextView title;
        public TextView industry;
        public TextView location;
        public TextView countOffer;
        public RatingBar rate;
        public TextView rateCount;
        public TextView desc;
        public TextView titleDesc;


        /**
         * Child views are looked up and cached only when there is no convertView to reuse. A
         * recycled view is returned unchanged with the holder already in its tag. If both
         * layoutInflater and convertView are null, the result is null.
         */
        public static View newView(LayoutInflater layoutInflater, int resource, View convertView) {

            ViewHolder viewHolder;
            if (layoutInflater != null && convertView == null) {
                convertView = layoutInflater.inflate(resource, null);
                viewHolder = new ViewHolder();

                viewHolder.background = (RemoteImageView) convertView.findViewById(R.id.company_bg);
                viewHolder.logo = (RemoteImageView) convertView.findViewById(R.id.company_logo);
                viewHolder.title = (TextView) convertView.findViewById(R.id.company_title);
                viewHolder.industry = (TextView) convertView.findViewById(R.id.company_industry);
                viewHolder.location = (TextView) convertView.findViewById(R.id.company_location);
                viewHolder.countOffer = (TextView) convertView.findViewById(R.id.company_offer);
                viewHolder.rate = (RatingBar) convertView.findViewById(R.id.company_rate);
                viewHolder.rateCount = (TextView) convertView.findViewById(R.id.company_rate_count);

                // bindView casts this tag back to ViewHolder, so rows given to bindView must come
                // from this method.
                convertView.setTag(viewHolder);
            }
            return convertView;
        }

        public static void bindView(View containerView, CompanyPage item, int position, int itemSelected, Context context) {
            ViewHolder viewHolder = (ViewHolder) containerView.getTag();

            viewHolder.background.setImageURL(item.getBackground(), R.drawable.background_logo, R.drawable.background_logo);
            viewHolder.logo.setImageURL(item.getLogoUrl(), R.drawable.background_logo, R.drawable.background_logo);

            viewHolder.title.setText(item.getName());
            viewHolder.industry.setText(item.getIndustry());
            viewHolder.location.setText(item.getAddress().getCity());

            // A rating of zero or below hides the bar instead of showing empty stars.
            if (item.getViadeo().getRating().getOverall() > 0) {

                float nombreEtoile = (float) item.getViadeo().getRating().getOverall();

                viewHolder.rate.setRating(nombreEtoile);
                viewHolder.rate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rate.setVisibility(View.GONE);
            }

            if (item.getViadeo().getRating().getCount() > 0) {
                // The count is passed twice: once to pick the plural form and once as the format
                // argument.
                String rateCountText = context.getResources().getQuantityString(R.plurals.company_page_rate_count, item.getViadeo().getRating().getCount(), item.getViadeo().getRating().getCount());
                viewHolder.rateCount.setText(rateCountText);
                viewHolder.rateCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rateCount.setVisibility(View.GONE);
            }

            if (item.getOffersCount() > 0) {
                String countOfferText = context.getResources().getQuantityString(R.plurals.company_page_offer_count, item.getOffersCount(), item.getOffersCount());
                Spannable spannableOffer = new SpannableStringBuilder(countOfferText);
                // The styled prefix runs from the start of the text up to the first 'o'. For a
                // text such as "12 offres", the index is 3, so "12 " becomes orange and bold.
                int positionEspace = countOfferText.indexOf('o');
                spannableOffer.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ce_orange)), 0, positionEspace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableOffer.setSpan(new CustomTypefaceSpan(ExplorimmoApp.FONT_OPENSANS_BOLD), 0, positionEspace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.countOffer.setText(spannableOffer);
                viewHolder.countOffer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.countOffer.setVisibility(View.GONE);
            }
        }
    }
}
