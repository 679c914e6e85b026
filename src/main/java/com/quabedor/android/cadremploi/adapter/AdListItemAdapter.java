/*
 * Builds list rows for Job ads using the view-holder pattern. getView prefetches the thumbnails of
 * up to the next three jobs through Picasso, then reuses or inflates a row with newView and fills
 * it with bindView. Both of those methods are static, so the cursor adapter can build its rows the
 * same way. bindView reads the viewed state from the app's viewed-ad manager and the favourite
 * state from IFavoriteAdService, and toggles favourites on click. An optional JobDetailLayout
 * turns a row click into showing that job as a similar job.
 */
package com.quabedor.android.cadremploi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.misc.IListFavoriteFragment;
import com.quabedor.android.base.widget.LoaderImage;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.cadremploi.widget.JobDetailLayout;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class AdListItemAdapter<Ad> extends com.quabedor.android.base.adapter.AdListItemAdapter<Job> {
    private LayoutInflater _layoutInflater = null;

    private int _rowRessourceID;

    /**
     * -1 means no row is selected; bindView compares this value with each row's position to decide
     * where the two-pane arrow appears.
     */
    private int mItemSelected = -1;

    private LocalAdFormatter mLocalAdFormatter;
    private IFavoriteAdService mFavoriteService;
    private IListFavoriteFragment mFavoriteFragment;

    private JobDetailLayout mJobDetailLayout;

    /**
     * The formatter, favourite service, fragment and row layout are kept here for getView. The
     * date, two-pane flag and search go only to the superclass, and getView reads them back as
     * mExecdate, mIsTwoPane and mAdSearch.
     */
    public AdListItemAdapter(Context context, int resource, IListFavoriteFragment listfavoriteFragment,  List<Job> jobs, LocalAdFormatter mLocalAdFormatter, IFavoriteAdService mFavoriteService, Date execdate, boolean isTwoPane, AdSearch search)
    {
        super(context, resource, listfavoriteFragment,jobs,mLocalAdFormatter,mFavoriteService,execdate,isTwoPane,search);

        this.mLocalAdFormatter = mLocalAdFormatter;
        this.mFavoriteService = mFavoriteService;
        this.mFavoriteFragment = listfavoriteFragment;

        this._layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._rowRessourceID = resource;

    }

    @Override
    public void setItemSelected(int pos)
    {
        mItemSelected = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup  parent)
    {
        final Job currentItem = getItem(position);
        final View view;
        // The prefetch window covers position+1 to position+3, capped at the item count. For
        // example, position 8 with 10 items gives lastPosition = min(12, 10) = 10, so only item 9
        // is fetched. fetch() warms Picasso's cache without needing a target view.
        int lastPosition = Math.min(position+4, getCount());
        for (int index = position + 1; index < lastPosition ; index++)
        {
            Job preFetchItem = getItem(index);
            Picasso.with(getContext()).load(preFetchItem.thumbnaildata()).fetch();
        }

        // When the item is null, convertView is returned as it came in, which may itself be null.
        if (currentItem != null)
        {
            view = newView(_layoutInflater, _rowRessourceID, convertView);
            bindView(view, mFavoriteFragment, currentItem, position, mItemSelected, mLocalAdFormatter, mFavoriteService, mExecdate, mIsTwoPane, mAdSearch, false);

            if(mJobDetailLayout != null)
            {
                // The click listener is attached only once a JobDetailLayout has been set through
                // setJobDetailLayout.
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mJobDetailLayout.displaySimilarJob(currentItem);
                    }
                });
            }

        }
        else
        {
            view = convertView;
        }
        return view;

    }


    public void setJobDetailLayout(JobDetailLayout jobDetailLayout)
    {
        mJobDetailLayout = jobDetailLayout;
    }

    /**
     * A row is inflated and given a ViewHolder tag only when an inflater is supplied and
     * convertView is null. Otherwise convertView is returned unchanged, so a recycled row keeps
     * the holder it got when it was first inflated. A null inflater with a null convertView
     * returns null.
     */
    static public View newView(LayoutInflater inflater, int layout, View convertView)
    {
        ViewHolder holder;
        View view = convertView;
        if (inflater != null && convertView == null)
        {
            // Inflating with a null parent means the root element's layout parameters from the XML
            // are not applied.
            view = inflater.inflate(layout, null);
            holder = new ViewHolder();
            holder.thumbnail = (LoaderImage) view.findViewById(R.id.list_row_loaderimage);
            holder.title = (TextView) view.findViewById(R.id.list_row_title);

            holder.tablerow_sector = (TableRow) view.findViewById(R.id.tablerow_sector);
            holder.sectorLabel = (TextView) view.findViewById(R.id.searchlist_row_sector_label);
            holder.societyLabel = (TextView) view.findViewById(R.id.searchlist_row_society_label);

            holder.sector = (TextView) view.findViewById(R.id.searchlist_row_sector);
            holder.location = (TextView) view.findViewById(R.id.searchlist_row_location);
            holder.favorite = (ImageView) view.findViewById(R.id.searchlist_row_favorite);
            holder.newFlag = (ImageView) view.findViewById(R.id.searchlist_row_new);
            holder.arrow = (ImageView) view.findViewById(R.id.searchlist_row_arrow);
            holder.video_tag = (TextView) view.findViewById(R.id.list_row_video_tag);
            holder.rating = (RatingBar) view.findViewById(R.id.list_row_company_rate);
            holder.ratingCount = (TextView) view.findViewById(R.id.list_row_company_rate_count);
            holder.desc = (TextView) view.findViewById(R.id.list_row_desc_text);

            view.setTag(holder);
        }
        return view;
    }


    /**
     * Expects the view to carry the ViewHolder tag set by newView. isPublisher decides whether the
     * second line of the row shows the company name or the sector.
     */
    static public void bindView(View view, final IListFavoriteFragment fragment, final Job item, final int position, int selPosition, LocalAdFormatter mLocalAdFormatter, final IFavoriteAdService mFavoriteService, Date execdate, boolean isTwoPane, AdSearch adSearch, boolean isPublisher)
    {
        boolean isViewed = false;

        // Check whether the ad has already been viewed
        isViewed = ExplorimmoApp.mAdViewedManager.checkAdViewed(item);


        final ViewHolder holder = (ViewHolder) view.getTag();

        if(item.hasVideo())
        {
            holder.video_tag.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.video_tag.setVisibility(View.GONE);
        }

        holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);

        holder.thumbnail.setImageURL(item.thumbnaildata(), R.drawable.background_logo, R.drawable.background_logo);


        // The job's function is shown in preference to its title whenever the function is not
        // null.
        if(item.function == null)
        {
            holder.title.setText(item.title);
        }
        else
        {
            holder.title.setText(item.function);
        }


        // Publisher mode shows the company name with the company label; the other mode shows the
        // sector with the sector label. In both modes the row is hidden when the chosen text is
        // null or empty.
        if(isPublisher)
        {
            holder.tablerow_sector.setVisibility(item.society != null && !item.society.isEmpty() ? View.VISIBLE : View.GONE);
            holder.sectorLabel.setVisibility(View.GONE);
            holder.societyLabel.setVisibility(View.VISIBLE);
            holder.sector.setText(item.society);
        }
        else
        {
            holder.tablerow_sector.setVisibility(item.sector != null && !item.sector.isEmpty() ? View.VISIBLE : View.GONE);
            holder.sectorLabel.setVisibility(View.VISIBLE);
            holder.societyLabel.setVisibility(View.GONE);
            holder.sector.setText(item.sector);
        }

        holder.location.setText(item.localization);

        // manage favorite button Click
        holder.favorite.setOnClickListener(new View.OnClickListener()
        {
            /**
             * Handle click on favorite button
             */
            @Override
            public void onClick(View v)
            {
                // The favourite state is read again at click time rather than taken from bind
                // time, so the toggle stays correct if the state changed elsewhere. The fragment
                // is then told the new state, which is !isfav.
                boolean isfav = mFavoriteService.isFavorite(item);
                if (isfav)
                {
                    // already in fav list, then delete
                    mFavoriteService.removeFromFavorites(item);

                    ((ImageView) v).setImageResource(R.drawable.list_favorite_inactive);
                }
                else
                {
                    // not in fav list, add it
                    mFavoriteService.addToFavorites(item);
                    ((ImageView) v).setImageResource(R.drawable.list_favorite_active);
                }
                if (fragment != null)
                {
                    fragment.updateFavorite(position, !isfav);
                }
            }
        });

        // set the favorite image depending on whether the ad is a favorite
        if (mFavoriteService.isFavorite(item))
        {
            holder.favorite.setImageResource(R.drawable.list_favorite_active);
        }
        else
        {
            holder.favorite.setImageResource(R.drawable.list_favorite_inactive);
        }

        // The "new" badge needs both dates to be present, a publication date strictly after
        // execdate, and an ad that has not been viewed. INVISIBLE keeps the badge's space so the
        // row layout does not shift.
        if (execdate != null && item.publicationdate != null && item.publicationdate.compareTo(execdate) > 0 && !isViewed)
        {
            holder.newFlag.setVisibility(View.VISIBLE);

        }
        else
        {
            holder.newFlag.setVisibility(View.INVISIBLE);
        }

        // Viewed ads get the lighter grey title and unviewed ads the darker one.
        int resColor = isViewed ? R.color.grey_999999 : R.color.grey_3c3c3c;
        holder.title.setTextColor(view.getContext().getResources().getColor(resColor));

        // Show the arrow on the selected item in two-pane mode
        if (isTwoPane && (selPosition == position))
        {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.arrow.setVisibility(View.GONE);
        }

        // The rating bar appears only for a positive rating. The count is shown separately and
        // only when it is above zero; for example, 12 becomes " (12)".
        float compRate = (float) item.viadeoRatingOverall;
        if(compRate > 0)
        {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setRating(compRate);
        }
        else
        {
            holder.rating.setVisibility(View.GONE);
        }

        if(item.viadeoRatingCount > 0)
        {
            holder.ratingCount.setVisibility(View.VISIBLE);
            holder.ratingCount.setText(" (" + String.valueOf(item.viadeoRatingCount) + ")");
        }
        else
        {
            holder.ratingCount.setVisibility(View.GONE);
        }

        holder.desc.setText(item.offertdescription);

    }


    /**
     * Caches each row's child views, so rebinding a recycled row does not repeat the findViewById
     * lookups.
     */
    static public class ViewHolder
    {
        public LoaderImage thumbnail;
        public TextView title;
        public TableRow tablerow_sector;
        public TextView sectorLabel;
        public TextView societyLabel;
        public TextView sector;
        public TextView location;
        public ImageView favorite;
        public ImageView newFlag;
        public ImageView arrow;
        public TextView video_tag;
        public RatingBar rating;
        public TextView ratingCount;
        public TextView desc;
    }

}
