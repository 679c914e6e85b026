package com.quabedor.android.cadremploi.server.implementation;

import android.content.Context;
import android.os.Bundle;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.server.IAdListService;
import com.quabedor.android.base.server.IRequestsConfigService;
import com.quabedor.android.base.server.implementation.Sort;
import com.quabedor.android.cadremploi.xml.JobListParser;
import com.quabedor.android.common.net.IRequestCache;
import com.quabedor.android.common.net.IRequestCache.RequestCacheConfig.CachePolicy;
import com.quabedor.android.common.net.IRequestServiceResponseFilter;
import com.quabedor.android.common.net.PoolRequestManager;
import com.quabedor.android.common.net.RequestConfig;
import com.quabedor.android.common.net.RequestFactory;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import roboguice.RoboGuice;

/**
 * Loads the job list of a search page by page (1-based) and keeps every job loaded so far, which
 * it serves as data provider to the detail pager. The agency argument has no meaning for jobs and
 * is ignored.
 */
public class JobListService extends CDERequestService implements IAdListService {

    /**
     * Number of jobs the server sends per page; a shorter page is the last one.
     */
    public static final int NB_ADS_PER_PAGE = 20;

    private static final String STATE_SEARCH = "SEARCH";
    private static final String STATE_PAGE = "PAGE";
    private static final String STATE_POSITION = "POSITION";
    private static final String STATE_HAS_MORE_DATA = "HAS_MORE_DATA";
    private static final String STATE_SORT = "SORT";
    private static final String STATE_ITEMS = "ITEMS";

    IRequestsConfigService requestsConfigService;
    JobListParser parser;

    private AdSearch mAdSearch;
    private int mCurrentPage = 0;
    private int mPositionInList = 0;
    private boolean mHasMoreData = true;
    private boolean mIsAdded = false;
    private boolean mIsLoadingNextData = false;
    private Sort mSort;
    private ArrayList<LocalAd> mItems = new ArrayList<LocalAd>();
    private IDataChangedListener<LocalAd> mDataChangedListener;

    @Inject
    public JobListService(PoolRequestManager requestManager,
                          RequestFactory requestFactory,
                          IRequestsConfigService requestsConfigService,
                          JobListParser parser,
                          IRequestCache requestCache,
                          IRequestServiceResponseFilter requestServiceResponseFilter) {
        super(requestManager, requestFactory, requestCache, requestServiceResponseFilter);
        this.requestsConfigService = requestsConfigService;
        this.parser = parser;
    }

    @Override
    public IAdListService clone(Context ctx) {
        // A new service from the injector, so its injected members are set; its state is empty.
        return RoboGuice.getInjector(ctx).getInstance(JobListService.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            Bundle state = savedInstanceState.getBundle(key);
            mAdSearch = state.getParcelable(STATE_SEARCH);
            mCurrentPage = state.getInt(STATE_PAGE);
            mPositionInList = state.getInt(STATE_POSITION);
            mHasMoreData = state.getBoolean(STATE_HAS_MORE_DATA);
            mSort = state.getParcelable(STATE_SORT);
            ArrayList<LocalAd> items = state.getParcelableArrayList(STATE_ITEMS);
            if (items != null) {
                mItems = items;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, String key) {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SEARCH, mAdSearch);
        state.putInt(STATE_PAGE, mCurrentPage);
        state.putInt(STATE_POSITION, mPositionInList);
        state.putBoolean(STATE_HAS_MORE_DATA, mHasMoreData);
        state.putParcelable(STATE_SORT, mSort);
        state.putParcelableArrayList(STATE_ITEMS, mItems);
        outState.putBundle(key, state);
    }

    /**
     * Example: page 2 of "F=12&L=75" sorted by date gives "/emploi/jobs?F=12&L=75&page=2&sort=date_desc".
     */
    public String getURLSpecificPart(AdSearch search, int page) {
        StringBuilder builder = new StringBuilder(requestsConfigService.getAdListUrlSpecificPart());
        builder.append(search.getUrlParameters());
        builder.append("&page=").append(page);
        if (mSort != null && mSort.field != null) {
            builder.append("&sort=").append(mSort.field.name().toLowerCase(Locale.US));
            if (mSort.order != null) {
                builder.append("_").append(mSort.order.name().toLowerCase(Locale.US));
            }
        }
        return builder.toString();
    }

    /**
     * A page replaces the jobs held from its first position on: page 1 replaces them all, and a
     * page the list and the detail pager both ask for is held once.
     */
    @Override
    public void loadList(final AdSearch search, final int page, final LocalAgency agency, final boolean forceRefresh, final RequestServiceResponseListener<IAdListServiceResult<LocalAd>> callback) {
        mAdSearch = search;

        final RequestConfig requestConfig = new RequestConfig();
        requestConfig.urlPrefix = requestsConfigService.getDefaultUrlPrefix();
        requestConfig.urlSpecificPart = getURLSpecificPart(search, page);
        requestConfig.cacheConfig = new IRequestCache.RequestCacheConfig(requestConfig.urlSpecificPart, CachePolicy.DURATION_SINCE_FIRST_REQUEST, Long.valueOf(3600*1000), forceRefresh);

        // The list has no Accept header of its own in the config, so the default one is sent.
        String acceptHeader = requestsConfigService.getAdListAcceptHeader();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", acceptHeader != null ? acceptHeader : requestsConfigService.getDefaultAcceptHeader());
        requestConfig.headers = headers;

        start(requestConfig, parser, new RequestServiceResponseListener<IAdListServiceResult<LocalAd>>() {
            @Override
            public void onResponse(RequestServiceResponseData<IAdListServiceResult<LocalAd>> response) {
                if (response.data != null) {
                    mItems.subList(Math.min(mItems.size(), (page - 1) * NB_ADS_PER_PAGE), mItems.size()).clear();
                    mItems.addAll(response.data.getAdList());
                    mCurrentPage = page;
                    mHasMoreData = response.data.getAdList().size() >= NB_ADS_PER_PAGE;
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    @Override
    public void loadNextData(final boolean forceRefresh, final RequestServiceResponseListener<IAdListServiceResult<LocalAd>> callback) {
        loadList(mAdSearch, mCurrentPage + 1, null, forceRefresh, callback);
    }

    /**
     * Called by the detail pager near the end of the jobs held; does nothing after the last page
     * or while a page it asked for is still loading. Only the pages it loads are reported to the
     * data changed listener: the list's own loads may answer from the cache while the pager is
     * being removed.
     */
    @Override
    public void loadNextData() {
        if (mAdSearch != null && mHasMoreData && !mIsLoadingNextData) {
            mIsLoadingNextData = true;
            loadNextData(false, new RequestServiceResponseListener<IAdListServiceResult<LocalAd>>() {
                @Override
                public void onResponse(RequestServiceResponseData<IAdListServiceResult<LocalAd>> response) {
                    mIsLoadingNextData = false;
                    if (response.data != null && mDataChangedListener != null) {
                        mDataChangedListener.onDataChanged(mItems);
                    }
                }
            });
        }
    }

    @Override
    public List<LocalAd> getItems() {
        return mItems;
    }

    @Override
    public void setDataChangedListener(IDataChangedListener<LocalAd> listener) {
        mDataChangedListener = listener;
    }

    @Override
    public void setPositionInList(int position) {
        mPositionInList = position;
    }

    @Override
    public int getPositionInList() {
        return mPositionInList;
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public AdSearch getAdSearch() {
        return mAdSearch;
    }

    @Override
    public boolean hasMoreData() {
        return mHasMoreData;
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    @Override
    public void setIsAdded(boolean _isAdded) {
        mIsAdded = _isAdded;
    }

    @Override
    public boolean isAdded() {
        return mIsAdded;
    }

    @Override
    public void setSort(Sort selectedSort) {
        mSort = selectedSort;
    }
}
