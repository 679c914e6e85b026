/*
 * Shows the list of favorite ads. On refresh it shows a loader and waits for AccountService to
 * update jobs. It then swaps in a fresh favorites cursor from FavoriteService, reloads the parent
 * list and shows either the list or the no-result view. The cursor it opens is tracked in mCursor
 * and closed on the next refresh or in onDestroy, but never when it is the same object as the
 * parent's cursor field.
 */
package com.quabedor.android.cadremploi.fragment;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.db.FavoriteService;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.misc.IListFavoriteFragment;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.adapter.AdListItemCursorAdapter;
import com.google.inject.Inject;

import java.util.Date;

public class FavoriteAdListFragment extends com.quabedor.android.base.fragment.FavoriteAdListFragment {

	@Inject
	AccountService accountService;
	@Inject
	FavoriteService favoriteService;
	/**
	 * Starts out pointing at the parent's cursor, which this class must never close; only cursors
	 * obtained here are closed.
	 */
	Cursor mCursor = cursor;

	@Override
	protected AdListItemCursorAdapter getAdListItemCursorAdapter(Context context, Cursor cursor, int feature,
			IListFavoriteFragment fragment, LocalAdFormatter adFormatter, IFavoriteAdService favorisService, Date currentDate,
			boolean mFirstBly, AdSearch mSearch) {

		return new AdListItemCursorAdapter(context, cursor, R.layout.ad_list_row, this, adFormatter, favorisService, currentDate,
				mFirstBly, mSearch);
	}

	@Override
	public void refreshData() {
		displayLoader();

		accountService.updateJobs(new AccountService.DataListener() {
			@Override
			public void onDataLoad() {
				if (mCursor != null && mCursor != cursor) {
					mCursor.close();
				}
				mCursor = favoriteService.getCursorForAllFavorites();
				FavoriteAdListFragment.super.refreshData();
				// Checked after the parent refresh so the count reflects the reloaded favorites;
				// zero rows shows the no-result view.
				if (FavoriteAdListFragment.super.getSizeList() == 0) {
					displayNoResult();
				} else {
					displayResult();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		if (mCursor != null && mCursor != cursor) {
			mCursor.close();
		}
		mCursor = null;
		super.onDestroy();
	}

	protected void displayLoader() {
		mLoaderView.startLoader();
		mListView.setVisibility(View.GONE);
		mNoResultView.setVisibility(View.GONE);
	}

	protected void displayResult() {
		mLoaderView.stopLoader();
		mListView.setVisibility(View.VISIBLE);
		mNoResultView.setVisibility(View.GONE);
	}

	protected void displayNoResult() {
		mLoaderView.stopLoader();
		mListView.setVisibility(View.GONE);
		mNoResultView.setVisibility(View.VISIBLE);
	}
}
