package com.quabedor.android.base.misc;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list nears its end. A page counts as loaded when the item count
 * grows; until then no other page is asked for.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /**
     * onLoadMore is called once fewer than this many items remain below the visible ones.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    private boolean mLoading = true;

    public EndlessScrollListener() {
    }

    /**
     * startPage is the number of pages the list already holds; with none, the listener waits for
     * the first page before it asks for more.
     */
    public EndlessScrollListener(int startPage) {
        mCurrentPage = startPage;
        mLoading = startPage == 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A smaller list means it was reloaded, so the count starts over.
        if (totalItemCount < mPreviousTotalItemCount) {
            refresh();
        }
        // The list grew: the page asked for has arrived.
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
            mCurrentPage++;
        }
        if (!mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            mLoading = true;
            mPreviousTotalItemCount = totalItemCount;
            onLoadMore(mCurrentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Number of pages loaded so far.
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Starts the count over, for a list that is about to be loaded again from its first page.
     */
    public void refresh() {
        mCurrentPage = 0;
        mPreviousTotalItemCount = 0;
        mLoading = true;
    }

    /**
     * Loads page number page (1-based); totalItemsCount is the number of items the list holds.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
