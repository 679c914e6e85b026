/*
 * Base CursorAdapter for ad lists backed by a database cursor. It stores the same collaborators
 * and flags as the array-based adapter: formatter, favorite service and fragment, search,
 * execution date, two-pane flag, row layout and selected row.
 */
package com.quabedor.android.base.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.misc.IListFavoriteFragment;

import java.util.Date;

public class AdListItemCursorAdapter extends CursorAdapter {
    
    //------- ATTENTION ---- Il faut absolument s'assurer qu'on a pas besoin d'un holder -------//
    protected LayoutInflater _layoutInflater = null;

    /**
     * -1 means no row is selected; setItemSelected stores the index as given.
     */
    protected int mItemSelected = -1;
    protected boolean mIsTwoPane = false;
    protected LocalAdFormatter mLocalAdFormatter;
    protected IFavoriteAdService mFavoriteService;
    protected IListFavoriteFragment mFavoriteFragment;
    protected AdSearch mAdSearch;
    protected Date mExecDate;
    protected int _rowRessourceID;

    public AdListItemCursorAdapter(Context context, Cursor c, int textViewResourceId, IListFavoriteFragment aFragment,
                                   LocalAdFormatter localAdFormatter, IFavoriteAdService favoriteService, Date execDate, boolean pIsTwoPane, AdSearch pAdSearch) {
        // Flags 0 means the adapter neither requeries automatically nor registers a content
        // observer on the cursor, so changed data appears only when the caller swaps or changes
        // the cursor.
        super(context, c, 0);
        mLocalAdFormatter = localAdFormatter;
        mFavoriteService = favoriteService;
        mFavoriteFragment = aFragment;
        mExecDate = execDate;
        mIsTwoPane = pIsTwoPane;
        mAdSearch = pAdSearch;
        _layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Row layout resource kept by this class; it is not passed to CursorAdapter.
        _rowRessourceID = textViewResourceId;
    }

    public void setItemSelected ( int p_item ) {
        this.mItemSelected = p_item;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }
}
