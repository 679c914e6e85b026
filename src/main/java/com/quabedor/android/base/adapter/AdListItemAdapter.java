/*
 * Base ArrayAdapter for ad lists that stores what a row renderer needs instead of drawing rows
 * itself: formatting and favorite collaborators, the search, the execution date, the two-pane flag
 * and the selected row. It also carries paging counters that callers set and read. The list given
 * to the constructor serves both as the ArrayAdapter's data and as mItems.
 */
package com.quabedor.android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.misc.IListFavoriteFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdListItemAdapter<Ad> extends ArrayAdapter<Ad> {

    //------- ATTENTION ---- Il faut absolument s'assurer qu'on a pas besoin d'un holder -------//
    protected LayoutInflater _layoutInflater = null;

    /**
     * Paging state kept for callers; nothing in this class reads page or totalCount.
     */
    protected int page;
    protected int totalCount;
    /**
     * -1 means no row is selected; setItemSelected stores any index without checking it.
     */
    protected int mItemSelected = -1;
    protected boolean mIsTwoPane = false;
    protected LocalAdFormatter mLocalAdFormatter;
    protected IFavoriteAdService mFavoriteService;
    protected IListFavoriteFragment mFavoriteFragment;
    protected AdSearch mAdSearch;
    protected List<Ad> mItems;
    protected Date mExecdate;
    protected int _rowRessourceID;

    public AdListItemAdapter(Context context, int textViewResourceId, IListFavoriteFragment aFragment,
                             List<Ad> adList, LocalAdFormatter localAdFormatter, IFavoriteAdService favoriteService, Date execdate, boolean pIsTwoPane, AdSearch pAdSearch) {
        super(context, textViewResourceId, adList);
        mLocalAdFormatter = localAdFormatter;
        mFavoriteService = favoriteService;
        mExecdate = execdate;
        mIsTwoPane = pIsTwoPane;
        mFavoriteFragment = aFragment;
        mAdSearch = pAdSearch;
        mItems = adList;
        _layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        _rowRessourceID = textViewResourceId;
    }

    public void setItemSelected(int p_item) {
        this.mItemSelected = p_item;
    }

    public List<Ad> getItems() {
        return mItems;
    }

    /**
     * Replaces only the reference returned by getItems; the ArrayAdapter keeps drawing from the
     * list passed to the constructor and is not notified.
     */
    public void setItems(ArrayList<Ad> mItems) {
        this.mItems = mItems;
    }

    public int getTotal() {
        return totalCount;
    }

    public void setTotal(int total) {
        this.totalCount = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
