/*
 * Cursor-backed variant of the job list adapter. It turns each cursor row into a Job through the
 * favourite service and reuses AdListItemAdapter's static newView and bindView. Unlike the list
 * version, it always binds in publisher mode, so its rows show the company name instead of the
 * sector.
 */
package com.quabedor.android.cadremploi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.misc.IListFavoriteFragment;
import com.quabedor.android.cadremploi.business.Job;

import java.util.Date;

public class AdListItemCursorAdapter extends com.quabedor.android.base.adapter.AdListItemCursorAdapter
{
    public AdListItemCursorAdapter(Context context, Cursor c, int flags, IListFavoriteFragment fragment, LocalAdFormatter localAdFormatter, IFavoriteAdService favoriteAdService, Date execDate, boolean twoPaneMode, AdSearch adSearch)
    {
        super(context, c, flags, fragment, localAdFormatter, favoriteAdService, execDate, twoPaneMode, adSearch);

    }


    @Override
    public void setItemSelected(int position)
    {
        mItemSelected = position;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // The cast assumes the favourite service builds a Job from the cursor's current row.
        Job item = (Job) mFavoriteService.getInstance(cursor);

        // The cursor's current position serves as the row position, both for the two-pane
        // selection arrow and for the favourite callback.
        AdListItemAdapter.bindView(view, mFavoriteFragment, item, cursor.getPosition(), mItemSelected, mLocalAdFormatter, mFavoriteService, mExecDate, mIsTwoPane, mAdSearch, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // A null convertView makes newView always inflate a fresh row with its ViewHolder, which
        // bindView later needs.
        return AdListItemAdapter.newView(_layoutInflater, _rowRessourceID, null);
    }

}
