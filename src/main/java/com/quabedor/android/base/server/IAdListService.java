/*
 * Declares a paged ad list service that is also an IDataProvider of LocalAd. loadList fetches one
 * page for a search and agency. loadNextData takes no search or page, so it works from state the
 * service keeps: current page, AdSearch, more-data flag, list position and sort. onCreate and
 * onSaveInstanceState move that state through a Bundle under a caller-given key.
 */
package com.quabedor.android.base.server;

import android.content.Context;
import android.os.Bundle;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.server.implementation.Sort;
import com.quabedor.android.common.navigation.IDataProvider;
import com.quabedor.android.common.net.IRequestService;
import com.quabedor.android.common.net.RequestService;

import java.util.List;

public interface IAdListService extends IRequestService, IDataProvider<LocalAd> {

    /**
     * Pairs a page's ad list with a count that is set separately from the list.
     */
    interface IAdListServiceResult<T> {

        List<T> getAdList();

        void setCount(int pCount);

        int getCount();
    }

    IAdListService clone(Context ctx);

    /**
     * Restores state from the Bundle under the given key, which must match the one passed to
     * onSaveInstanceState.
     */
    void onCreate(Bundle savedInstanceState, String key);

    void onSaveInstanceState(Bundle outState, String key);

    void loadList(final AdSearch search, final int page, final LocalAgency agency, final boolean loadDataOM, final RequestService.RequestServiceResponseListener<IAdListServiceResult<LocalAd>> callback);

    /**
     * Has no search or page parameters, so the next page depends on state left by an earlier
     * loadList or onCreate.
     */
    void loadNextData(final boolean loadDataOM, final RequestService.RequestServiceResponseListener<IAdListServiceResult<LocalAd>> callback);

    // position
    void setPositionInList(int position);

    int getPositionInList();

    int getCurrentPage();

    AdSearch getAdSearch();

    // has more data
    boolean hasMoreData();

    void setHasMoreData(boolean hasMoreData);

    // fragment added ?
    void setIsAdded(boolean _isAdded);

    boolean isAdded();

    void setSort(Sort selectedSort);
}
