/*
 * Shows a paged, sortable list of property ads for one search or one agency, and reports
 * selection, totals and titles to the host activity through the Callbacks interface. One of the
 * newInstance factories puts the search or criteria into the arguments. onAttach then fetches the
 * ad-list data provider, onCreate parses the arguments, onCreateView wires the views and
 * listeners, and onActivityCreated starts the first refreshData. refreshData either requests page
 * currentPage + 1 or, when the adapter already holds all itemSizeList ads, rebuilds the list from
 * the adapter through setSavedData; the count listener then records the total and updates the
 * title. The static currentPage and itemSizeList are shared by every instance: they are copied
 * into the adapter on pause, read back when the view is rebuilt, and reset on detach. The options
 * menu saves, renames, notifies and deletes the search and opens a sort dialog, while Firebase
 * events record screens, sorts and favourite changes.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.adapter.AdListItemAdapter;
import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.business.ISearchFactoryService;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.dialog.SearchRenameDialog;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.menu.IOthersMenu;
import com.quabedor.android.base.misc.EndlessScrollListener;
import com.quabedor.android.base.misc.IListFavoriteFragment;
import com.quabedor.android.base.misc.IListFragment;
import com.quabedor.android.base.server.IAdCountService;
import com.quabedor.android.base.server.IAdListService;
import com.quabedor.android.base.server.ITrackerFCMSService;
import com.quabedor.android.base.server.implementation.Sort;
import com.quabedor.android.base.widget.ListSortComponent;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.base.widget.NoResult;
import com.quabedor.android.common.db.IAdSearchCriteria;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.navigation.IDataProvider;
import com.quabedor.android.common.navigation.NavigationManager;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseData;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseListener;
import com.quabedor.android.common.util.NumberManipulation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import fr.solnera.android.core.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Abstract base for ad list screens; subclasses are created by reflection in the factories and may
 * override getAdListItemAdapter to supply their own row adapter. The pull-to-refresh listener and
 * the list and favourite fragment interfaces let the refresh gesture and the adapter rows call
 * back into this fragment.
 */
public abstract class AdListFragment extends Fragment implements OnRefreshListener, IListFragment, IListFavoriteFragment  {

    /* Constants */
    public static final String TAG = "AdListFragment";

    /**
     * Key passed to onNeedDataProvider in onAttach, and sent back in onItemSelected and
     * onItemsLoaded, so the activity knows which provider the positions refer to.
     */
    public static final String DATA_PROVIDER_KEY = "AD_LIST_SERVICE";
    /**
     * Holds a bare AdSearch and is set only by the agency factory; onCreate checks the criteria
     * key first, so this key is read only when no criteria were given.
     */
    public static final String ARG_SEARCH_KEY = "SEARCH_KEY";
    public static final String ARG_SEARCH_CRITERIA_KEY = "SEARCH_CRITERIA_KEY";
    public static final String ARG_COME_FROM_SEARCH_ENGINE_KEY = "COME_FROM_SEARCH_ENGINE_KEY";
    /**
     * Both criteria factories store true here, so the first onActivityCreated after arriving from
     * the search engine forces a refresh; the in-memory flag is then cleared.
     */
    public static final String ARG_FIRST_COME_FROM_SEARCH_ENGINE_KEY = "FIRST_COME_FROM_SEARCH_ENGINE_KEY";
    public static final String ARG_SORT_KEY = "SORT_KEY";
    public static final String ARG_AGENCY_KEY = "AGENCY_KEY";
    /**
     * The factories store -1, meaning no row has been chosen yet; a load then takes the provider's
     * remembered position instead.
     */
    public static final String ARG_SELECTED_ITEM_POSITION = "SELECTED_ITEM_POSITION";
    public static final String ARG_ADS_COUNT_KEY = "ADS_COUNT_KEY";
    private static final String ARG_IS_SET_LIST_POSITION_FROM_SELECTION="ARG_IS_SET_LIST_POSITION_FROM_SELECTION";
    /**
     * The first visible row index and the pixel offset of its top edge are written in
     * onSaveInstanceState under this key and the next one.
     */
    private static final String ARG_LISTVIEW_FIRST_VISIBLE_POSITION="ARG_LISTVIEW_FIRST_VISIBLE_POSITION";
    private static final String ARG_LISTVIEW_TOP="ARG_LISTVIEW_TOP";
    /**
     * onSaveInstanceState always writes true here, so every restored instance counts as
     * reoriented, and the next load-more response skips one loadingMoreData callback.
     */
    private static final String ARG_IS_ORIENTATION_CHANGED="ARG_IS_ORIENTATION_CHANGED";
    /**
     * Written only by the four-argument criteria factory; when it is absent, displayMenuAction
     * keeps its default of true.
     */
    private static final String ARG_DISPLAY_MENU_ACTION="ARG_DISPLAY_MENU_ACTION";
    /**
     * Static, so all instances share it. It is the last loaded page: 0 means none, and refreshData
     * requests currentPage + 1. It is reset by the agency factory, a sort change, pull-to-refresh
     * and onDetach.
     */
    public static int currentPage = 0;
    /**
     * Static total of ads, set by the count listener. When the adapter's count equals it,
     * refreshData reuses the adapter and sends no request, and the scroll listener stops paging.
     */
    public static int itemSizeList = 0;
    /* Injects and members */

    @Inject
    protected IAdCountService mAdCountService;

    @Inject
    protected IConfigManagerService mConfigManagerService;

    @Inject
    protected IFavoriteAdService mFavoriteAdService;

    @Inject
    protected IFavoriteAdSearchService mFavoriteAdSearchService;

    @Inject
    protected LocalAdFormatter mLocalAdFormatter;

    @Inject
    protected ISearchFactoryService mSearchFactory;

    @Inject
    protected ITrackerFCMSService mTrackerFCMSService;

    /**
     * Set in onActivityCreated from onShouldShowDetailIndicator; true when a detail pane is shown
     * beside the list. It is passed to each new adapter and gates loadingMoreData.
     */
    protected boolean isTwoPane;
    /**
     * Total handed to the activity callbacks. changeSelection falls back to the adapter's row
     * count while it is still 0.
     */
    protected int mSizeList;

    protected AdListItemAdapter mListAdapter;
    protected Callbacks mCallbacks;

    protected AdSearchCriteria mSearchCriteria;
    protected AdSearch mSearch;

    protected LocalAgency mAgency;

    protected ListView mListView;
    protected NoResult mNoResultView;
    protected Loader mLoaderView;
    protected LinearLayout mLoadingMoreView;

    protected ListSortComponent mListSortComponent;
    /**
     * Defaults to date descending. A saved state replaces it, and onSaveInstanceState writes it
     * back. refreshData may swap it for a published-date sort before handing it to the provider.
     */
    protected Sort sort = new Sort(Sort.SortField.DATE, Sort.SortOrder.DESC);

    protected MenuItem saveMenuItem;
    protected MenuItem renameMenuItem;
    protected MenuItem notifMenuItem;
    protected MenuItem deleteMenuItem;

    public TextView dialogTitle;

    /**
     * Index of the highlighted row; -1 means none chosen, which displayNoResult also sets.
     */
    protected int mSelectedItemPosition = 0;

    protected boolean mIsComeFromSearchEngine = false;
    protected boolean mIsFirstComeFromSearchEngine = false;
    protected String mDataProviderKey = DATA_PROVIDER_KEY;
    protected boolean mIsSetListPositionFromSelection =false;
    protected EndlessScrollListener mEndlessScrollListener;
    public IAdListService mAdListService;

    /*Ptr*/
    protected PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Last response received by either the first-page or the load-more listener.
     */
    protected RequestServiceResponseData<IAdListService.IAdListServiceResult<LocalAd>> mResponse;

    // Smart Ad Server
    protected SASBannerView mBannerView;

    // Firebase
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays "NA" until onCreate reads the search. For the hard-coded package it is mapped to one
     * of three analytics labels and sent with screen views and KPI events.
     */
    public String mTransactionType="NA";

    /**
     * Restored from saved state in onCreate. The next load-more response then clears it instead of
     * calling loadingMoreData.
     */
    public boolean isOrientationChanged=false;

    /**
     * Set by a sort change, pull-to-refresh or the sort dialog. It makes refreshData restart
     * endless paging and replace the adapter contents instead of appending to them; the response
     * handler clears it.
     */
    public boolean isRefreshing=false;

    /**
     * Reset to 0 on each pull-to-refresh.
     */
    public int loadMoreCount=0;

    /**
     * When false, onCreateOptionsMenu skips inserting the others-menu items.
     */
    public boolean displayMenuAction = true;

    /* Factory methods */

    public static AdListFragment newInstance(Class<? extends AdListFragment> clazz, AdSearchCriteria searchCriteria, boolean comeFromSearchEngine) {

        // Builds the subclass through its no-argument constructor and stores the criteria, the
        // search-engine flag, a first-arrival flag of true and a selection of -1. If instantiation
        // or access fails, the error is logged and null is returned, so callers must check the
        // result.
        AdListFragment adListFragment = null;

        try {

            // Class.newInstance needs an accessible no-argument constructor, otherwise one of the
            // two catches below runs.
            adListFragment = clazz.newInstance();

            // fits a search criteria into the fragment
            Bundle args = new Bundle();

            args.putParcelable(ARG_SEARCH_CRITERIA_KEY, searchCriteria);
            args.putBoolean(ARG_COME_FROM_SEARCH_ENGINE_KEY, comeFromSearchEngine);
            // Always true here, so that arriving from the search engine triggers exactly one
            // forced refresh.
            args.putBoolean(ARG_FIRST_COME_FROM_SEARCH_ENGINE_KEY, true);
            args.putInt(ARG_SELECTED_ITEM_POSITION, -1);

            adListFragment.setArguments(args);

        }
        catch (java.lang.InstantiationException ex) {

            Log.e(TAG, ex.getMessage(), ex);
        }
        catch (IllegalAccessException ex) {

            Log.e(TAG, ex.getMessage(), ex);
        }

        return adListFragment;
    }

    /**
     * Same as the three-argument factory, and also stores displayMenuAction, which decides whether
     * the others-menu items are added.
     */
    public static AdListFragment newInstance(Class<? extends AdListFragment> clazz, AdSearchCriteria searchCriteria, boolean comeFromSearchEngine, boolean displayMenuAction) {

        AdListFragment adListFragment = null;

        try {

            adListFragment = clazz.newInstance();

            // fits a search criteria into the fragment
            Bundle args = new Bundle();

            args.putParcelable(ARG_SEARCH_CRITERIA_KEY, searchCriteria);
            args.putBoolean(ARG_COME_FROM_SEARCH_ENGINE_KEY, comeFromSearchEngine);
            args.putBoolean(ARG_FIRST_COME_FROM_SEARCH_ENGINE_KEY, true);
            args.putInt(ARG_SELECTED_ITEM_POSITION, -1);
            args.putBoolean(ARG_DISPLAY_MENU_ACTION, displayMenuAction);

            adListFragment.setArguments(args);

        }
        catch (java.lang.InstantiationException ex) {

            Log.e(TAG, ex.getMessage(), ex);
        }
        catch (IllegalAccessException ex) {

            Log.e(TAG, ex.getMessage(), ex);
        }

        return adListFragment;
    }

    /**
     * Creates a fresh search from the factory, stamps it with the transaction type, and stores it
     * with the agency. No criteria are stored here; onCreate wraps the search into new criteria.
     * If instantiation fails, the error is logged and null is returned.
     */
    public static AdListFragment newInstance(Class<? extends AdListFragment> clazz, ISearchFactoryService searchServiceFactory, LocalAgency agency, String transactionType) {

        AdListFragment adListFragment = null;

        try {

            adListFragment = clazz.newInstance();

            AdSearch search = searchServiceFactory.makeNewSearch();
            search.setTransactionType(transactionType);

            //Prepare arguments with Search and Agency objects
            Bundle args = new Bundle();

            args.putParcelable(ARG_SEARCH_KEY, search);
            args.putParcelable(ARG_AGENCY_KEY, agency);
            args.putInt(ARG_SELECTED_ITEM_POSITION, -1);

            adListFragment.setArguments(args);

            // The page counter is static and shared, so it is reset here; the new agency list then
            // starts at page 1 instead of continuing an earlier list's paging.
            currentPage = 0;

        }
        catch (java.lang.InstantiationException e) {

            Log.e(TAG, e.getMessage(), e);
        }
        catch (IllegalAccessException e) {

            Log.e(TAG, e.getMessage(), e);
        }

        return adListFragment;
    }



    /**
     * Parses the arguments into the search criteria and flags, sends the screen-view event, then
     * restores the selection, the search-engine flag and the orientation flag, with saved state
     * taking priority over the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // parses arguments
        Bundle args = getArguments();

        if (args != null) {

            // The criteria branch wins over the bare-search branch, so the two argument kinds
            // never mix.
            if (args.containsKey(ARG_SEARCH_CRITERIA_KEY)) {

                mSearchCriteria = args.getParcelable(ARG_SEARCH_CRITERIA_KEY);
                mTransactionType=mSearchCriteria.getLocalAdSearch().getTransactionType();

                if (mSearchCriteria != null) {

                    // Shows a title from the ad count stored in the criteria before any network
                    // load; the count listener replaces it later.
                    setTitle(mSearchCriteria.getNbAds());
                }

                if (args.containsKey(ARG_COME_FROM_SEARCH_ENGINE_KEY)) {

                    mIsComeFromSearchEngine = args.getBoolean(ARG_COME_FROM_SEARCH_ENGINE_KEY);
                }

                if (args.containsKey(ARG_FIRST_COME_FROM_SEARCH_ENGINE_KEY)) {

                    mIsFirstComeFromSearchEngine = args.getBoolean(ARG_FIRST_COME_FROM_SEARCH_ENGINE_KEY);
                }
            }
            else if (args.containsKey(ARG_SEARCH_KEY)) {

                mSearch = args.getParcelable(ARG_SEARCH_KEY);

                if (mSearch != null) {

                    // Wraps the bare agency search in new criteria, so every later step works only
                    // with mSearchCriteria.
                    mSearchCriteria=mSearchFactory.makeNewSearchCriteria();
                    mSearchCriteria.setLocalAdSearch(mSearch);

                    mAgency = args.getParcelable(ARG_AGENCY_KEY);

                    //gets the Transaction type from the new added search
                    mTransactionType=mSearch.getTransactionType();
                }
            }
            if(args.containsKey(ARG_DISPLAY_MENU_ACTION)){
                displayMenuAction = args.getBoolean(ARG_DISPLAY_MENU_ACTION);
            }
        }

        // Launch Analytics tag according to the package name
        String pageName;
        // The page name depends on the host package. For the hard-coded package it is the agency
        // or the plain list, and the transaction code is normalised: "VENTE" becomes "Achat",
        // "LOCATION" becomes "Location", and anything else becomes "NA". Other packages choose
        // between the search-result and saved-search names by the search-engine flag.
        if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {

            //If is Agency list - Launch AgencyList tag
            if (mAgency != null)
                pageName = "annonce/liste_agence";
            else
                pageName = "annonce/liste";

            if (mTransactionType.equals("VENTE"))
                mTransactionType = "Achat";
            else if (mTransactionType.equals("LOCATION"))
                mTransactionType = "Location";
            else
                mTransactionType = "NA";
        }
        else{
            if (mIsComeFromSearchEngine) {
                pageName = "liste_resultats";
            } else {
                pageName = "liste_resultats_recherches_enregistrees";
            }
        }
        // Sent after the normalisation above, so the event carries the mapped transaction label.
        sendGTMScreenviewTag(pageName);


        // Saved state wins over the arguments. After a rotation with row 5 selected, 5 is restored
        // instead of the factory's -1.
        if(savedInstanceState!=null && savedInstanceState.containsKey(ARG_SELECTED_ITEM_POSITION)) {
            mSelectedItemPosition = savedInstanceState.getInt(ARG_SELECTED_ITEM_POSITION, 0);
        } else if (args.containsKey(ARG_SELECTED_ITEM_POSITION)) {
            mSelectedItemPosition = args.getInt(ARG_SELECTED_ITEM_POSITION, 0);
        }

        if(savedInstanceState!=null && savedInstanceState.containsKey(ARG_COME_FROM_SEARCH_ENGINE_KEY)) {
            mIsComeFromSearchEngine = savedInstanceState.getBoolean(ARG_COME_FROM_SEARCH_ENGINE_KEY);
        }
        // This is true on any recreation, because onSaveInstanceState always stores true.
        if(savedInstanceState!=null && savedInstanceState.containsKey(ARG_IS_ORIENTATION_CHANGED)){

            isOrientationChanged=savedInstanceState.getBoolean(ARG_IS_ORIENTATION_CHANGED);
        }

    }

    /**
     * Stores the sort, the selection, the flags and the list scroll offset so that a recreated
     * fragment can resume.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putParcelable(ARG_SORT_KEY, sort);
        outState.putInt(ARG_SELECTED_ITEM_POSITION, mSelectedItemPosition);
        outState.putBoolean(ARG_COME_FROM_SEARCH_ENGINE_KEY, mIsComeFromSearchEngine);
        outState.putBoolean(ARG_IS_SET_LIST_POSITION_FROM_SELECTION, mIsSetListPositionFromSelection);

        outState.putBoolean(ARG_IS_ORIENTATION_CHANGED, true);
        if(mListView!=null) {
            // Records the first visible row and the pixel top of the first child view; the offset
            // is 0 when the list has no children.
            int index = mListView.getFirstVisiblePosition();
            View v = mListView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();

            outState.putInt(ARG_LISTVIEW_FIRST_VISIBLE_POSITION, index);
            outState.putInt(ARG_LISTVIEW_TOP, top);
        }
    }

    /**
     * Shows the inline sort bar only when asked, when sorting is enabled in the config, and when
     * the activity shows the detail indicator. In the other case onCreateOptionsMenu offers
     * sorting as a menu item, under the opposite condition.
     */
    protected void showSort(boolean show) {

        if (show && mConfigManagerService.isSortEnabled()&&((BaseActivity)getActivity()).onShouldShowDetailIndicator()) {

            mListSortComponent.setVisibility(View.VISIBLE);
        }
        else {

            mListSortComponent.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the list layout, wires the sort bar, the no-result view, pull-to-refresh, row
     * clicks, endless paging and the optional banner, and restores the static paging counters from
     * a surviving adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_ad_list, container, false);

        mLoadingMoreView =(LinearLayout)v.findViewById(R.id.list_loading_more);
        // find component views
        mListSortComponent = (ListSortComponent)v.findViewById(R.id.list_sort_component);

        // Positive positions mean ascending and negative ones descending; the absolute value picks
        // the field: 1 date, 2 price, 3 rooms, 4 surface. For example, -2 gives price descending.
        // Any other value leaves the sort unchanged but still reloads.
        mListSortComponent.setOnSortOrderChanged(new ListSortComponent.OnSortOrderChanged() {
            @Override
            public void onSortOrderChanged(int sortPos) {

                switch (sortPos) {

                    case 1:
                        sort.field = Sort.SortField.DATE;
                        sort.order = Sort.SortOrder.ASC;
                        break;
                    case 2:
                        sort.field = Sort.SortField.PRICE;
                        sort.order = Sort.SortOrder.ASC;
                        break;
                    case 3:
                        sort.field = Sort.SortField.ROOM;
                        sort.order = Sort.SortOrder.ASC;
                        break;
                    case 4:
                        sort.field = Sort.SortField.SURFACE;
                        sort.order = Sort.SortOrder.ASC;
                        break;
                    case -1:
                        sort.field = Sort.SortField.DATE;
                        sort.order = Sort.SortOrder.DESC;
                        break;
                    case -2:
                        sort.field = Sort.SortField.PRICE;
                        sort.order = Sort.SortOrder.DESC;
                        break;
                    case -3:
                        sort.field = Sort.SortField.ROOM;
                        sort.order = Sort.SortOrder.DESC;
                        break;
                    case -4:
                        sort.field = Sort.SortField.SURFACE;
                        sort.order = Sort.SortOrder.DESC;
                        break;
                }

                // After a sort change, selection and paging go back to the start, and isRefreshing
                // makes refreshData clear the adapter instead of appending.
                changeSelection(0);
                currentPage=0;

                isRefreshing=true;
                refreshData(true);
            }
        });
        // An adapter kept from before the view was destroyed holds the page and total that onPause
        // stored, so paging resumes where it stopped.
        if(mListAdapter!=null) {
            currentPage = mListAdapter.getPage();
            itemSizeList = mListAdapter.getTotal();
        }else{
            currentPage = 0;
            itemSizeList = 0;
        }

        if (savedInstanceState != null) {

            // Replaces the default sort with the saved one. If none was saved it becomes null, and
            // the sort bar is not updated.
            sort = savedInstanceState.getParcelable(ARG_SORT_KEY);

            if(sort!=null){

                mListSortComponent.setSort(sort);
            }
        }

        showSort(true);

        mLoaderView = (Loader)v.findViewById(R.id.loader);
        if(!mConfigManagerService.hasLoaderCustom()){
            // Without a custom loader, the loader image is set to 0.
            mLoaderView.setImage(0);
        }
        mNoResultView = (NoResult)v.findViewById(R.id.no_list_result);
        // Init the view values

        mNoResultView.setTitle(R.string.no_search_result_title);
        mNoResultView.setMessage(R.string.no_search_result_message);
        mNoResultView.setButtonText(R.string.no_search_result_button_text);
        mNoResultView.setImage(R.drawable.no_results_background);

        // Tapping the empty-result view sends the user back to edit the search criteria.
        mNoResultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // call edit search criteria callback
                mCallbacks.onEditSearchCriteria(mSearchCriteria);
            }
        });



        //Ptr

        mPullToRefreshLayout = new PullToRefreshLayout(v.getContext());

        // Installs the pull-to-refresh layout into ptr_layout with every child pullable and this
        // fragment as listener, so a pull calls onRefreshStarted.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto((ViewGroup)v.findViewById(R.id.ptr_layout))
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);


        mListView = (ListView)v.findViewById(R.id.ad_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                changeSelection(position);

            }
        });

        // Seeded with currentPage, so a rebuilt view continues paging from the restored page
        // instead of page 0.
        mEndlessScrollListener=new EndlessScrollListener(currentPage){

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Any scroll clears the flag that says the list position came from a selection.
                mIsSetListPositionFromSelection =false;
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // When the adapter already holds the full total, the provider is told there is
                // nothing more to load, so the check below stops paging.
                if(mListAdapter.getCount()==itemSizeList)
                    mAdListService.setHasMoreData(false);

                if(mAdListService!=null && mAdListService.hasMoreData()) {
                    // Creates the response listener
                    RequestServiceResponseListener<IAdListService.IAdListServiceResult<LocalAd>> listener = new RequestServiceResponseListener<IAdListService.IAdListServiceResult<LocalAd>>() {

                        @Override
                        public void onResponse(RequestServiceResponseData<IAdListService.IAdListServiceResult<LocalAd>> response) {

                            mResponse = response;

                            if (response.data != null && isAdded()) {

                                // Appends the page only while fewer than the total are loaded. The
                                // two tests reduce to size < itemSizeList: with a total of 45, 40
                                // loaded rows get the page appended, while 45 rows skip it.
                                if(mListAdapter.getItems().size()!=itemSizeList && mListAdapter.getItems().size()<=itemSizeList)
                                    mListAdapter.addAll(response.data.getAdList());

                                // In two-pane mode the activity is told that more rows arrived,
                                // except for the first response after a reorientation, which only
                                // clears the flag.
                                if(!isOrientationChanged&&isTwoPane) {
                                    mCallbacks.loadingMoreData(isTwoPane);
                                }else{
                                    isOrientationChanged=false;
                                }
                            }
                            // The loading footer is hidden whether or not the response carried
                            // data.
                            mLoadingMoreView.setVisibility(View.GONE);
                        }
                    };
                    mLoadingMoreView.setVisibility(View.VISIBLE);
                    mAdListService.loadNextData(true, listener);
                }
            }

        };

        mListView.setOnScrollListener(mEndlessScrollListener);


        // Smart Ad Server
        if(mConfigManagerService.isPubEnabled()) {

            // The banner is set up only when ads are enabled in the config; the site, format and
            // page ids come from resources.
            mBannerView = (SASBannerView) v.findViewById(R.id.smartad_container);

            int siteId = getResources().getInteger(R.integer.smartadserver_siteid);
            int formatId = getResources().getInteger(R.integer.smartadserver_formatid_banner);
            String pageId = getString(R.string.smartadserver_pageid_banner_list_ads);

            Log.i(TAG, "SmartAd args = " + siteId + " " + formatId + " " + pageId);

            // The load callbacks may arrive off the UI thread, so visibility changes are posted
            // with runOnUiThread, and they are skipped once the fragment has no activity.
            mBannerView.loadAd(siteId, pageId, formatId, true, "",
                    new SASAdView.AdResponseHandler() {

                        @Override
                        public void adLoadingCompleted(SASAdElement arg0) {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        mBannerView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }

                        @Override
                        public void adLoadingFailed(Exception e) {

                            Log.e(TAG, "SmartAdServer error : " + e.toString());
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        mBannerView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    });
        }




        // force portrait on smartphone
        if(!getActivity().getResources().getBoolean(R.bool.is_tablet)) {
            // Phones are locked to portrait, while tablets keep rotating and go through the
            // saved-state path above.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        return v;
    }

    /**
     * Copies the static page and total into the adapter; onCreateView reads them back if the view
     * is rebuilt while the adapter instance survives.
     */
    @Override
    public void onPause() {

        super.onPause();

        if(mListAdapter!=null){
            mListAdapter.setPage(currentPage);
            mListAdapter.setTotal(itemSizeList);


        }
    }

    /**
     * Enables the options menu, hooks the back key, reads the pane mode, and starts the first
     * load, forced only on the first arrival from the search engine.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // The root view must be focusable and focused, otherwise its key listener never receives
        // the back key.
        super.getView().setFocusableInTouchMode(true);
        super.getView().requestFocus();
        super.getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View view, int keyCode, KeyEvent event )
            {
                // Reacts on key release. When the user came from the search engine, back opens
                // criteria editing and consumes the event; otherwise back is left to the activity.
                if( (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK))
                {
                    if(mIsComeFromSearchEngine) {
                        mCallbacks.onEditSearchCriteria(mSearchCriteria);
                        return true; // Consumes the event. Nothing else to do.
                    }
                }
                return false;
            }
        });

        isTwoPane=mCallbacks.onShouldShowDetailIndicator();

        // The first-arrival flag is cleared after one forced refresh, so later activity
        // recreations load without forcing.
        if(mIsComeFromSearchEngine && mIsFirstComeFromSearchEngine){

            refreshData(true);
            mIsFirstComeFromSearchEngine=false;
        }else{

            refreshData(false);
        }
    }

    /**
     * Shows the loader, then prepares a response listener, applies the sort to the provider, and
     * either rebuilds from the adapter or requests page currentPage + 1. With null criteria or no
     * provider, nothing is requested and the loader stays up.
     */
    protected void refreshData(boolean forceRefresh) {

        // Prepare the data loading indicator
        displayLoader();

        if (mSearchCriteria != null) {

            // Creates the response listener
            RequestServiceResponseListener<IAdListService.IAdListServiceResult<LocalAd>> listener = new RequestServiceResponseListener<IAdListService.IAdListServiceResult<LocalAd>>() {

                @Override
                public void onResponse(RequestServiceResponseData<IAdListService.IAdListServiceResult<LocalAd>> response) {

                    // Responses that arrive after the fragment is detached are stored but
                    // otherwise ignored.
                    mResponse = response;

                    if (isAdded()) {

                        // Gets or sets lastExecDate
                        Date lastExecDate = mSearchCriteria.getExecDate();
                        // The previous execution date is captured before it is overwritten with
                        // now; that earlier date is what the adapter receives as lastExecDate.
                        mSearchCriteria.setExecDate(new Date());

                        // For a saved search, the stored execution date and name take priority,
                        // and the criteria are saved back with the new execution date.
                        if (mFavoriteAdSearchService.isFavorite(mSearchCriteria)) {

                            // Gets saved search execDate and name
                            AdSearchCriteria savedSearchCriteria = (AdSearchCriteria) mFavoriteAdSearchService.getLocalAdSearchFromDB(mSearchCriteria);

                            if (savedSearchCriteria != null) {

                                if (savedSearchCriteria.getExecDate() != null) {

                                    lastExecDate = savedSearchCriteria.getExecDate();
                                }

                                if (savedSearchCriteria.getName() != null) {

                                    mSearchCriteria.setName(savedSearchCriteria.getName());
                                }
                            }

                            // Update
                            mFavoriteAdSearchService.save(mSearchCriteria);
                        }

                        // A response without data counts as no result, and the activity is told
                        // that no detail can be shown.
                        if (response.data == null) {

                            displayNoResult();
                            mCallbacks.onNoDetailAvailable();
                        }
                        else {


                            // Process data for the adapter hooks

                            // Track the first ads objects
                            if (mConfigManagerService.isTrackerFcEnabled()) {

                                mTrackerFCMSService.trackAdList(response.data.getAdList());
                            }

                            // An empty page shows no result only when no adapter exists yet; with
                            // an existing adapter, the rows it already has are kept.
                            if (response.data.getAdList().size() == 0 && mListAdapter == null) {

                                displayNoResult();
                            }
                            else {

                                // show result
                                displayResult();

                                List<LocalAd> currentAdList = new ArrayList<LocalAd>();

                                if (mListAdapter != null) {

                                    //Get ad items when it's not refreshing the adapter else get the list
                                    if (mListAdapter.getCount() > 0&&!isRefreshing) {

                                        currentAdList = mListAdapter.getItems();
                                        if(mListAdapter.getItems().size()!=itemSizeList)
                                            currentAdList.addAll(response.data.getAdList());
                                    }
                                    else {

                                        mListAdapter.clear();
                                        currentAdList.addAll(response.data.getAdList());
                                        isRefreshing=false;
                                        mAdListService.setPositionInList(0);
                                    }
                                }
                                else {

                                    currentAdList = response.data.getAdList();
                                }

                                // init list adapter
                                setTitle(response.data.getCount());
                                // A new adapter is built on every response through the overridable
                                // factory, using the merged list, the previous execution date and
                                // the pane mode.
                                mListAdapter = (AdListItemAdapter)getAdListItemAdapter(getActivity(), R.layout.ad_list_row, AdListFragment.this, currentAdList, mLocalAdFormatter, mFavoriteAdService, lastExecDate, isTwoPane,mSearchCriteria.getLocalAdSearch());
                                mListView.setAdapter(mListAdapter);
                                if(mSelectedItemPosition==-1||mAdListService!=null)
                                    mSelectedItemPosition=mAdListService.getPositionInList();


                                // Besides highlighting the row, this pulls the current page back
                                // from the endless scroll listener.
                                onListItemChanged(mSelectedItemPosition);
                            }

                            // A count of -1 means the response carried no total, so a separate
                            // count request is made. Otherwise the count goes straight to the
                            // count listener; for example, 120 sets itemSizeList to 120 and
                            // updates the title.
                            if (response.data.getCount() == -1) {

                                mAdCountService.loadCount(mSearchCriteria, mAgency, forceRefresh, adCountListener);
                            }
                            else {

                                adCountListener.onResponse(new RequestServiceResponseData<Integer>(response.data.getCount()));

                            }
                        }
                    }
                }
            };

            if(mAdListService!=null) {

                // Modify sort object according to SearchCriteria mode
                if (!mIsComeFromSearchEngine &&
                        !getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {

                    sort = new Sort(Sort.SortField.PUBLISHED_DATE, null);
                }


                if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
                    // For the hard-coded package, a null sort, for example after a restore without
                    // one, becomes an empty sort on the first arrival from the search engine.
                    if(mIsComeFromSearchEngine&&mIsFirstComeFromSearchEngine&&sort==null){
                        sort=new Sort(null,null);
                    }
                }


                mAdListService.setSort(sort);
                mPullToRefreshLayout.setRefreshing(true);


                // A refresh restarts the endless scroll counters, so paging begins again from the
                // first page.
                if(isRefreshing) {
                    mEndlessScrollListener.refresh();
                }

                // If the adapter already holds the total and a page has been loaded, the list is
                // rebuilt from memory without a request. For example, with a total of 30, 30 rows
                // and page 2, setSavedData runs; with 20 rows, page 3 is requested.
                if(mListAdapter!=null) {
                    if ((mListAdapter.getCount()==itemSizeList) &&
                            currentPage != 0) {
                        setSavedData();
                    }else {

                        loadList(mSearchCriteria.getLocalAdSearch(), currentPage + 1, mAgency, forceRefresh, listener);
                    }
                }

                // First load: no adapter and page 0, so page 1 is requested.
                if(mListAdapter==null && currentPage == 0) {

                    loadList(mSearchCriteria.getLocalAdSearch(), currentPage + 1, mAgency, forceRefresh, listener);
                }
            }
        }

    }


    /**
     * Mirrors the response handler but takes rows from the current adapter instead of the server.
     * No request is sent and the count listener is not called, so the title comes from the stored
     * itemSizeList. The same sort and refresh setup follows, but nothing is loaded.
     */
    public void setSavedData(){

        // Prepare the data loading indicator
        displayLoader();

        if (mSearchCriteria != null) {

                    if (isAdded()) {

                        // Gets or sets lastExecDate
                        Date lastExecDate = mSearchCriteria.getExecDate();
                        mSearchCriteria.setExecDate(new Date());

                        if (mFavoriteAdSearchService.isFavorite(mSearchCriteria)) {

                            // Gets saved search execDate and name
                            AdSearchCriteria savedSearchCriteria = (AdSearchCriteria) mFavoriteAdSearchService.getLocalAdSearchFromDB(mSearchCriteria);

                            if (savedSearchCriteria != null) {

                                if (savedSearchCriteria.getExecDate() != null) {

                                    lastExecDate = savedSearchCriteria.getExecDate();
                                }

                                if (savedSearchCriteria.getName() != null) {

                                    mSearchCriteria.setName(savedSearchCriteria.getName());
                                }
                            }

                            // Update
                            mFavoriteAdSearchService.save(mSearchCriteria);
                        }


                        // Without an adapter there is nothing to rebuild from, so no result is
                        // shown and the activity is told that no detail is available.
                        if (mListAdapter == null) {

                            displayNoResult();
                            mCallbacks.onNoDetailAvailable();
                        }
                        else {




                            // Process data for the adapter hooks

                            // Track the first ads objects
                            if (mConfigManagerService.isTrackerFcEnabled()) {

                                mTrackerFCMSService.trackAdList(mListAdapter.getItems());
                            }

                            if (mListAdapter.getCount() != 0&& mListAdapter != null) {

                                // show result
                                displayResult();

                                List<LocalAd> currentAdList = new ArrayList<LocalAd>();
                                if (mListAdapter != null) {



                                    //Get ad items when it's not refreshing the adapter else get the list
                                    if (mListAdapter.getCount() > 0&&!isRefreshing)
                                        currentAdList = mListAdapter.getItems();
                                    else {
                                        mListAdapter.clear();
                                        isRefreshing=false;
                                    }
                                }
                                setTitle(itemSizeList);
                                // init list adapter
                                mListAdapter = (AdListItemAdapter)getAdListItemAdapter(getActivity(), R.layout.ad_list_row, AdListFragment.this, currentAdList, mLocalAdFormatter, mFavoriteAdService, lastExecDate, isTwoPane,mSearchCriteria.getLocalAdSearch());

                                mListView.setAdapter(mListAdapter);
                                if(mSelectedItemPosition==-1||mAdListService!=null)
                                    mSelectedItemPosition=mAdListService.getPositionInList();

                                onListItemChanged(mSelectedItemPosition);

                            }else{

                                displayNoResult();
                            }

                        }
                    }

            if(mAdListService!=null) {

                // Modify sort object according to SearchCriteria mode
                if (!mIsComeFromSearchEngine &&
                        !getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {

                    sort = new Sort(Sort.SortField.PUBLISHED_DATE, null);
                }


                if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")){
                    if(mIsComeFromSearchEngine&&mIsFirstComeFromSearchEngine&&sort==null){
                        sort=new Sort(null,null);
                    }
                }


                mAdListService.setSort(sort);
                mPullToRefreshLayout.setRefreshing(true);


                if(isRefreshing) {
                    mEndlessScrollListener.refresh();
                }

            }
        }

    }

    /**
     * More than one ad gives the plural title with the formatted count, exactly one gives the
     * singular title, and 0 or a negative value such as -1 gives the no-result title.
     */
    protected void setTitle(int adsCount) {

        String title=adsCount>1?getString(R.string.title_ad_list_more, NumberManipulation.formatBigNumber(adsCount)):
                adsCount==1?getString(R.string.title_ad_list_one):getString(R.string.title_no_result);
        mCallbacks.setActionBarTitle(title);
    }

    /**
     * The activity must implement Callbacks, otherwise an IllegalStateException is thrown. The
     * data provider is fetched here, before onCreate runs.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Make sure that the parent activity has the right callback
        if (!(activity instanceof Callbacks)) {

            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        // change the callbacks
        mCallbacks = (Callbacks)activity;
        mAdListService = (IAdListService)mCallbacks.onNeedDataProvider(mDataProviderKey);

    }


    /**
     * Drops the callbacks and the scroll listener and resets the static counters, so the next
     * instance starts from page 0 with no total.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        mCallbacks = null;
        mEndlessScrollListener=null;
        currentPage=0;
        itemSizeList=0;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The banner exists only when ads were enabled, and it is released with the view.
        if(mBannerView != null) {
            mBannerView.onDestroy();
        }
    }

    /**
     * Handles the total from either the inline count or the separate count request. A non-null
     * total updates mSizeList, itemSizeList, the adapter, the criteria and the title. The activity
     * is then notified, with the previous mSizeList when the total is null, and the refresh
     * spinner stops. Responses arriving while detached are ignored.
     */
    RequestServiceResponseListener<Integer> adCountListener = new RequestServiceResponseListener<Integer>() {

        @Override
        public void onResponse(RequestServiceResponseData<Integer> response) {

            if (isAdded()) {
                // Save result


                if(response.data!=null) {
                    mSizeList=response.data;
                    itemSizeList = response.data;
                    if(mListAdapter!=null)
                        mListAdapter.setTotal(response.data);
                    mSearchCriteria.setNbAds(mSizeList);
                    setTitle(mSizeList);
                }


                mCallbacks.onItemsLoaded(mDataProviderKey, mSelectedItemPosition, mSizeList);

                mPullToRefreshLayout.setRefreshComplete();
            }
        }
    };

    /**
     * Hook for subclasses that need a different row adapter. The base version always uses the
     * ad_list_row layout, this fragment, and the injected formatter and favourite service.
     */
    protected ArrayAdapter<?> getAdListItemAdapter(Context ctx, int resourceId, IListFavoriteFragment listFavoriteFragment, List<LocalAd> adList, LocalAdFormatter adFormatter, IFavoriteAdService favoriteAdService, Date lastExecDate, boolean isTwoPane,AdSearch adSearch ) {

        return new AdListItemAdapter(ctx, R.layout.ad_list_row, this, adList, mLocalAdFormatter, mFavoriteAdService, lastExecDate, isTwoPane,adSearch);
    }

    /**
     * Records the position in the provider so that later reloads share it, highlights the row, and
     * notifies the activity. While the total is still unknown, the adapter's row count stands in
     * for it: with mSizeList 0 and 20 loaded rows, 20 is sent.
     */
    public void changeSelection(int pos) {

        mSelectedItemPosition = pos;
        mAdListService.setPositionInList(mSelectedItemPosition);
        onListItemChanged(mSelectedItemPosition);
        List<LocalAd> list = new ArrayList<>();
        for(int i=0; i<mListAdapter.getCount(); i++) {
            list.add(((LocalAd)mListAdapter.getItem(i)));
        }
        if(mSizeList == 0)
            mSizeList = list.size();
        // The static transaction type for the detail screen is set before the activity is notified
        // of the selection.
        AdDetailFragment.TYPE_TRANSACTION=mTransactionType;
        mCallbacks.onItemSelected(mDataProviderKey, mSelectedItemPosition, mSizeList);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The sort menu is added only in single-pane mode, the opposite of the condition that
        // shows the inline sort bar, so sorting is offered in exactly one place.
        if(mConfigManagerService.isSortEnabled()&&!((BaseActivity)getActivity()).onShouldShowDetailIndicator()) {

            inflater.inflate(R.menu.search_list_menu, menu);
        }

        // Others menu items
        if(displayMenuAction) {
            mCallbacks.insertItemsInOthersMenu(menu, inflater, R.menu.search_list_others_menu_items);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The items are looked up on every prepare; each stays null if the inflated menus do not
        // contain it, and the null checks below rely on that.
        saveMenuItem = menu.findItem(R.id.item_menu_save_search);
        renameMenuItem = menu.findItem(R.id.item_menu_rename_search);
        notifMenuItem = menu.findItem(R.id.item_menu_notif_search);
        deleteMenuItem = menu.findItem(R.id.item_menu_delete_search);

        updateSearchActions();

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows the save or the saved-search actions according to whether the criteria are stored as a
     * favourite, and syncs the notification check mark with the criteria.
     */
    private void updateSearchActions() {

        boolean isFavorite = mFavoriteAdSearchService.isFavorite(mSearchCriteria);

        displaySavedSearchActions(isFavorite);

        // Sets notification action state
        if (mSearchCriteria != null && notifMenuItem != null) {

            notifMenuItem.setChecked(mSearchCriteria.isNotified());
        }
    }

    /**
     * Save is shown only for an unsaved search; rename, notify and delete are shown only for a
     * saved one.
     */
    private void displaySavedSearchActions(boolean isSaved) {

        // Save, rename, notif & delete actions
        if (saveMenuItem != null) {

            saveMenuItem.setVisible(!isSaved);
        }

        if (renameMenuItem != null) {

            renameMenuItem.setVisible(isSaved);
        }

        if (notifMenuItem != null) {

            notifMenuItem.setVisible(isSaved);
        }

        if (deleteMenuItem != null) {

            deleteMenuItem.setVisible(isSaved);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_menu_edit_search) {
            mCallbacks.onEditSearchCriteria(mSearchCriteria);
        }
        else if (id == R.id.item_menu_save_search) {

            // Only the OK button saves. The notified flag is copied from the current check state
            // of the notify item, sent through the application, and the menu switches to the saved
            // actions.
            String defaultSearchName = ((BaseActivity) getActivity()).generateDefaultSearchName(mSearchCriteria);

            SearchRenameDialog.displayDialog(getActivity(),
                    R.string.search_save,
                    R.string.go_more,
                    mSearchCriteria,
                    defaultSearchName,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {

                                // cancel or any other button just closes the dialog
                                if (v.getId() != R.id.button_cancel && v.getId() == R.id.button_ok) {

                                    mFavoriteAdSearchService.save(mSearchCriteria);
                                    Toast.makeText(getActivity(), R.string.message_search_saved, Toast.LENGTH_SHORT).show();

                                    mSearchCriteria.setIsNotified(notifMenuItem.isChecked());

                                    ((ExplorimmoApp) activity.getApplication()).sendDkToFCNS(getActivity(), mSearchCriteria);

                                    displaySavedSearchActions(true);
                                }
                            }
                        }
                    });
        }
        else if (id == R.id.item_menu_rename_search) {

            // Any click from the rename dialog saves the criteria and sends them through the
            // application.
            String defaultSearchName = ((BaseActivity) getActivity()).generateDefaultSearchName(mSearchCriteria);

            SearchRenameDialog.displayDialog(getActivity(),
                    R.string.search_rename,
                    R.string.cancel,
                    mSearchCriteria,
                    defaultSearchName,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            mFavoriteAdSearchService.save(mSearchCriteria);
                            ((ExplorimmoApp) getActivity().getApplication()).sendDkToFCNS(getActivity(), mSearchCriteria);
                        }
                    });
        }
        else if (id == R.id.item_menu_notif_search) {

            // Flips the notified flag from the item's current check state, mirrors it on the item,
            // then saves and sends the criteria.
            mSearchCriteria.setIsNotified(!notifMenuItem.isChecked());
            notifMenuItem.setChecked(mSearchCriteria.isNotified());

            mFavoriteAdSearchService.save(mSearchCriteria);
            ((ExplorimmoApp) getActivity().getApplication()).sendDkToFCNS(getActivity(), mSearchCriteria);
        }
        else if (id == R.id.item_menu_delete_search) {

            // Notification is switched off and sent before the search is removed from favourites.
            mSearchCriteria.setIsNotified(false);
            ((ExplorimmoApp) getActivity().getApplication()).sendDkToFCNS(getActivity(), mSearchCriteria);

            mFavoriteAdSearchService.removeFromFavorites(mSearchCriteria);
            displaySavedSearchActions(false);
        }
        else if (id == R.id.item_menu_sort_search) {

            // Handles sort order selection
            DialogInterface.OnClickListener orderListener =  new DialogInterface.OnClickListener() {

                // The positive button sets ascending and the negative one descending, then a sort
                // event is sent and a refresh is forced. For example, price with the positive
                // button sends "Prix" and "croissant"; a date or null field sends "date".
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {

                        case DialogInterface.BUTTON_NEGATIVE:
                            sort.order = Sort.SortOrder.DESC;
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            sort.order = Sort.SortOrder.ASC;
                            break;
                    }
                    String strTri="-";
                    if(sort.field!=null&&sort.field!=Sort.SortField.DATE){

                        if(sort.field==Sort.SortField.PRICE)

                            strTri="Prix";
                        else if(sort.field==Sort.SortField.ROOM)

                            strTri="Pieces";
                        else if(sort.field==Sort.SortField.SURFACE)

                            strTri="Surface";
                    }else{
                        strTri="date";
                    }
                    String strOrder=sort.order== Sort.SortOrder.ASC?"croissant":"decroissant";

                    sendGTMSortSearchTag(strTri,strOrder);

                    dialog.dismiss();
                    isRefreshing=true;
                    refreshData(true);
                }
            };

            // Pre-selects the current field in the dialog: date 0, price 1, rooms 2, surface 3; a
            // null field shows 0.
            int index = 0;
            if(sort.field!=null){

                switch(sort.field){

                    case DATE:
                        index=0;
                        break;
                    case PRICE:
                        index=1;
                        break;
                    case ROOM:
                        index=2;
                        break;
                    case SURFACE:
                        index=3;
                        break;
                }
            }

            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            // The hard-coded package gets an inflated custom title view; other packages get a
            // plain title.
            if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                LayoutInflater inflater=LayoutInflater.from(getActivity());
                dialogTitle = (TextView) inflater.inflate(R.layout.dialog_message_agency_title, null);
                dialogTitle.setText(R.string.sortpicker_key_text);
                builder.setCustomTitle(dialogTitle);
            }else{
                builder.setTitle(R.string.sortpicker_key_text);
            }

            // Handles sort field selection

            builder.setSingleChoiceItems(new ArrayAdapter<String>(getActivity(), R.layout.select_dialog_singlechoice,android.R.id.text1, getResources().getStringArray(R.array.sort_labels)), index, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int selectedIndex) {

                    // Picking a row only changes the field; nothing is reloaded until an order
                    // button is pressed.
                    switch (selectedIndex) {

                        case 0:
                            sort.field = Sort.SortField.DATE;
                            break;
                        case 1:
                            sort.field = Sort.SortField.PRICE;
                            break;
                        case 2:
                            sort.field = Sort.SortField.ROOM;
                            break;
                        case 3:
                            sort.field = Sort.SortField.SURFACE;
                            break;
                    }
                }
            }).setPositiveButton(R.string.order_Asc, orderListener).setNegativeButton(R.string.order_Desc, orderListener);

            AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.show();

            // The buttons exist only after show, which is why the fonts are applied here.
            Button pos =(Button) dialog.getWindow().findViewById(android.R.id.button1);
            Button neg =(Button) dialog.getWindow().findViewById(android.R.id.button2);

            pos.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            neg.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
        }

        // The superclass is always called, even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Contract the host activity must implement, checked in onAttach. It supplies the data
     * provider and pane mode, receives titles, selections, load counts and favourite changes, and
     * handles criteria editing.
     */
    public static interface Callbacks extends NavigationManager.NavigationManagerCallBacks, IOthersMenu {

        void setActionBarTitle(int resId);

        void setActionBarTitle(CharSequence title);

        void onItemSelected(String dataProvider, int selectedItemPosition, int size);

        void onItemsLoaded(String dataProvider, int selectedItemPosition, int size);

        boolean onShouldShowDetailIndicator();

        IDataProvider<?> onNeedDataProvider(String dataProviderKey);

        void onEditSearchCriteria(IAdSearchCriteria adSearchCriteria);

        void onUpdateAdDetailFavorite(int itemPostion, boolean isFavorite);

        void loadingMoreData(boolean twopane);
        void onNewSearch();

        @Override
        void onNoDetailAvailable();
    }
    /**
     * A pull restarts from the first page with the adapter cleared, through a forced refreshData.
     */
    @Override
    public void onRefreshStarted(View view) {

        isRefreshing = true;
        currentPage = 0;
        loadMoreCount=0;
        refreshData(true);
    }

    /**
     * Shows the loader and hides the list, the sort bar and the empty view while a load is
     * running.
     */
    protected void displayLoader() {

        mLoaderView.startLoader();
        mListView.setVisibility(View.GONE);
        showSort(false);
        mNoResultView.setVisibility(View.GONE);

        mPullToRefreshLayout.setRefreshing(true);
    }

    protected void displayResult() {

        mLoaderView.stopLoader();
        mListView.setVisibility(View.VISIBLE);
        showSort(true);
        mNoResultView.setVisibility(View.GONE);

        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Resets the selection to -1, so the next successful load takes the provider's position, and
     * shows the empty view instead of the list.
     */
    protected void displayNoResult() {
        mSelectedItemPosition = -1;
        mLoaderView.stopLoader();
        mListView.setVisibility(View.GONE);
        showSort(false);
        mNoResultView.setVisibility(View.VISIBLE);

        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Highlights the row, syncs the shared page counter from the scroll listener, and scrolls to
     * the row. If the position is past the end, the list jumps to the end instead: with 10 rows
     * and position 12, setSelection(10) is used.
     */
    @Override
    public void onListItemChanged(int selectedIndex) {
        mSelectedItemPosition = selectedIndex;
        if(mListAdapter!=null) {
            mListAdapter.setItemSelected(selectedIndex);
            mListAdapter.notifyDataSetChanged();
        }

        currentPage=mEndlessScrollListener.getCurrentPage();

        if(mListView.getCount()>=mSelectedItemPosition) {
            if (!isTwoPane) {
                mListView.smoothScrollToPositionFromTop(mSelectedItemPosition, 0);

                mListView.setSelection(mSelectedItemPosition);
            } else {
                mListView.smoothScrollToPositionFromTop(mSelectedItemPosition, 0);
                mListView.setSelection(mSelectedItemPosition);
            }
        }else{
            mListView.setSelection(mListView.getCount());
            mListView.smoothScrollToPosition(mListView.getCount());
        }

    }

    /**
     * Sends a favourite-added or favourite-removed event, with different event shapes for the
     * hard-coded package and for others, then forwards the change to the activity.
     */
    public void onUpdateAdDetailFavorite(int itemPosition, boolean isFavorite) {

        if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {

            if(isFavorite) {
                sendGTMInteractionKPITag("favoris", null, "annonce/liste", "validation", "NA");
            }
            else {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

                Bundle params = new Bundle();
                params.putString("typeInteraction", "SuppressionFavoris");
                params.putString("optionsUtilisees", "NA");

                mFirebaseAnalytics.logEvent("InteractionNavigation", params);
            }
        } else {

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

            Bundle params = new Bundle();
            params.putString("categorie", "navigation");
            params.putString("action", "favoris");

            mFirebaseAnalytics.logEvent("Interaction2", params);
        }

        mCallbacks.onUpdateAdDetailFavorite(itemPosition, isFavorite);
    }

    @Override
    public void onUpdateAdViewedStatus(int itemPosition, boolean isViewed) {
    }

    @Override
    public void onUpdateAdListFavorite(int itemPosition, boolean isFavorite) {

        // Only redraws the rows, so their favourite state is shown again.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateFavorite(int itemPosition, boolean isFavorite) {

        // Takes the same path as a favourite change from the detail view, sending analytics and
        // then the activity callback.
        onUpdateAdDetailFavorite(itemPosition, isFavorite);
    }

    /**
     * Replaces the criteria with the updated favourite search and refreshes the visible menu
     * actions.
     */
    public void onUpdateFavoriteSearch(AdSearchCriteria searchCriteria) {

        mSearchCriteria = searchCriteria;
        updateSearchActions();
    }

    public AdSearchCriteria getAdSearchCriteria() {

        return this.mSearchCriteria;
    }

    public void sendGTMScreenviewTag(String label) {

        // The transaction type is added only for the hard-coded package.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle params = new Bundle();
        params.putString("libelle", label);

        if(getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo"))
            params.putString("typeTransaction", mTransactionType);

        mFirebaseAnalytics.logEvent("Screenview", params);
    }

    public void sendGTMSortSearchTag(String typeTri, String typeClassement) {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle params = new Bundle();
        params.putString("typeTri", typeTri);
        params.putString("typeClassement", typeClassement);

        mFirebaseAnalytics.logEvent("InteractionTri", params);
    }

    /**
     * optionsUtilisees is stored under the key nombre_DI_connexes, and mTransactionType is always
     * added.
     */
    public void sendGTMInteractionKPITag(String typeConversion, String valeurConversion, String typeEmplacement, String etapeParcours, String optionsUtilisees) {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle params = new Bundle();
        params.putString("typeConversion", typeConversion);
        params.putString("typeTransaction", mTransactionType);

        params.putString("typeEmplacement", typeEmplacement);
        params.putString("etapeParcours", etapeParcours);
        params.putString("nombre_DI_connexes", optionsUtilisees);

        mFirebaseAnalytics.logEvent("InteractionKPI", params);
    }

    /* Data loading methods */

    public void loadList(AdSearch adSearch, int pageNumber,
                         LocalAgency agency, boolean async,
                         RequestServiceResponseListener<IAdListService.IAdListServiceResult<LocalAd>> listener) {

        // Delegates to the provider. refreshData passes its forceRefresh flag as the async
        // argument.
        mAdListService.loadList(adSearch, pageNumber, agency, async, listener);
    }


}
