/*
 * Runs a tabbed job-search form with six criteria: function, location, sector, keywords, contract
 * type and salary. Each criterion is a SearchParameter built from the JobSearch in mAdSearch and
 * shown as one tab of a TabBar, and each tab has a TabContainer that creates its detail fragment
 * on first selection. The child fragments report back through onUpdate and onUpdateBatch. onUpdate
 * writes into the JobSearch and reloads the ad count; onUpdateBatch fills the app-wide lists that
 * sendBatchEvent sends to Batch. One index, from 0 to 5, links the *_TAB constants, the order of
 * _searchParameters, the tabs list and the request codes (index plus 100), so all four must keep
 * the same order. The selected tab and each tab fragment's state are saved under DEFAULT_TAB_INDEX
 * and "tab_N" keys and rebuilt in onCreate before addTabs runs.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.batch.BatchTaggingManager;
import com.quabedor.android.base.business.ISearchFactoryService;
import com.quabedor.android.base.dialog.SearchRenameDialog;
import com.quabedor.android.base.server.IAdCountService;
import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.CadremploiApp;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.activity.MainActivity;
import com.quabedor.android.cadremploi.adapter.SearchWizzardListItemAdapter;
import com.quabedor.android.cadremploi.business.JobSearch;
import com.quabedor.android.cadremploi.widget.CustomTab;
import com.quabedor.android.cadremploi.widget.TabBar;
import com.quabedor.android.common.db.IAdSearchCriteria;
import com.quabedor.android.common.db.IFavoriteAdSearchService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.batch.android.Batch;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import fr.solnera.android.core.business.ParameterItem;
import fr.solnera.android.core.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Draws its own TabBar from the layout and acts as its tab listener. mAdSearch, mSearchCriteria,
 * txtNbAds and mSearchEngineMode are not declared here, so they come from the superclass;
 * mAdSearch is cast to JobSearch throughout.
 */
public class SearchEngineFragment extends com.quabedor.android.base.fragment.SearchEngineFragment implements ActionBar.TabListener {
    
	/**
	 * Holds one search criterion: its tab label, its icons, the values chosen so far and the
	 * arguments its detail fragment needs.
	 */
	public class SearchParameter {
        /**
         * Holds four drawables in the order active, inactive, active with a value, inactive with a
         * value; addTabs passes the array unchanged to CustomTab.setIcons.
         */
        public int[] iconResId;
        public String name;
        /**
         * For function, location, sector and contract this is the same list object as the
         * JobSearch field it came from, so changes to one show in the other until either reference
         * is replaced.
         */
        public ArrayList<String> selectedValues;
        public ArrayList<String> titles;
        public String xitiPage;
        public String keywords;
        /**
         * Names the source that ParameterItem.parameterItemsForKey reads the choices from, and is
         * passed on as PARAMETER_KEY; it is null for keywords and salary.
         */
        public String parameterType;
        public List<ParameterItem> parameterValues;
        /**
         * Only the contract criterion sets this to true.
         */
        public boolean allValues;
        /**
         * A value of -1 means the bound is not set, and getFragment then leaves the matching
         * argument out.
         */
        public int minSalary = -1;
        public int maxSalary = -1;

        public SearchParameter(int[] iconResId, String name, ArrayList<String> selectedValues, ArrayList<String> titles, String xitiPage, String parameterType, List<ParameterItem> parameterValues, boolean allValues){
            this.iconResId = iconResId;
            this.name = name;
            this.selectedValues = selectedValues;
            this.titles = titles;
            this.xitiPage = xitiPage;
            this.parameterType = parameterType;
            this.parameterValues = parameterValues;
            this.allValues = allValues;
        }
    }

    /**
     * The host activity must implement this, which onAttach checks; onListItemClick uses it to
     * show a detail fragment.
     */
    public interface Callbacks{
        void onPresentDetailFragment(Fragment fragment);
    }

    /**
     * Links one tab to its detail fragment. After a restore it also holds that fragment's saved
     * state until a new fragment is attached.
     */
    public class TabContainer {
        ActionBar.Tab mTab;
        Fragment mMainFragment;
        Bundle mArgs;

        public TabContainer(ActionBar.Tab tab, Fragment mainFragment){
            mTab = tab;
            mMainFragment = mainFragment;
        }

        /**
         * Used when state is restored. An empty bundle leaves mArgs null, so setMainFragment keeps
         * the arguments that getFragment built.
         */
        public TabContainer(Bundle args) {
            if(!args.isEmpty())
                mArgs = args;
        }

        public ActionBar.Tab getTab() {
            return mTab;
        }

        public void setTab(ActionBar.Tab tab) {
            this.mTab = tab;
        }

        public Fragment getMainFragment() {
            return mMainFragment;
        }

        /**
         * When restored state is present, it replaces the whole argument bundle that getFragment
         * set, so the new fragment starts from its own saved state.
         */
        public void setMainFragment(Fragment mMainFragment) {
            this.mMainFragment = mMainFragment;
            if(mArgs != null)
                this.mMainFragment.setArguments(mArgs);
        }

        /**
         * Writes the fragment's own saved state straight into the bundle that becomes mArgs after
         * a restore. A container with no fragment yet saves an empty bundle.
         */
        public void onSaveInstanceState(Bundle outState) {
            if(mMainFragment != null)
                mMainFragment.onSaveInstanceState(outState);
        }
    }
    
    /**
     * A TabBar view from the layout, not the activity's action bar, though it uses the ActionBar
     * tab API.
     */
    private TabBar actionBar;
    /**
     * -1 until onTabSelected runs for the first time; it is saved and restored under
     * DEFAULT_TAB_INDEX.
     */
    private int mSelectedTabIndex = -1;
    private static final String DEFAULT_TAB_INDEX = "defaultTabIndex";
    public static final String TAB_INDEX = "TAB_INDEX";
    
    private SearchWizzardListItemAdapter _searchWizzardListItemAdapter;
    /**
     * Base for the request codes. Each code is a tab index plus 100.
     */
    private static final int POPULATE_PARAMETER_REQUEST = 100;
    
    public static final String ARG_AD_SEARCH_CRITERIA_KEY = "Ad_Search_Criteria";
    
    /**
     * These six keys run from 100 to 105, so subtracting POPULATE_PARAMETER_REQUEST gives the tab
     * index; for example SALARY_KEY 105 minus 100 is 5, which is SALARY_TAB.
     */
    private static final int FUNCTION_KEY = POPULATE_PARAMETER_REQUEST;
    private static final int LOCALISATION_KEY = POPULATE_PARAMETER_REQUEST + 1;
    private static final int SECTOR_KEY = POPULATE_PARAMETER_REQUEST + 2;
    private static final int KEYWORD_KEY = POPULATE_PARAMETER_REQUEST + 3;
    private static final int CONTRACT_KEY = POPULATE_PARAMETER_REQUEST + 4;
    private static final int SALARY_KEY = POPULATE_PARAMETER_REQUEST + 5;

    /**
     * These must match the order in which initSearchParameters adds the criteria, because
     * getFragment, refreshTabIcons and onUpdate all use them as positions.
     */
    public static final int FUNCTIONS_TAB = 0;
    public static final int LOCATIONS_TAB = FUNCTIONS_TAB + 1;
    public static final int SECTOR_TAB = LOCATIONS_TAB + 1;
	public static final int KEYWORDS_TAB = SECTOR_TAB + 1;
	public static final int CONTRACTS_TAB = KEYWORDS_TAB + 1;
	public static final int SALARY_TAB = CONTRACTS_TAB + 1;

	private ArrayList<SearchParameter> _searchParameters;


    /**
     * Kept in step with _searchParameters: entry i is the tab and fragment for criterion i.
     */
    private List<TabContainer> tabs = new ArrayList<TabContainer>();

    /**
     * onSaveInstanceState clears this flag so onDestroyView leaves the child fragment for the
     * framework to restore; onCreate sets it again.
     */
    private boolean mShouldRemoveFragmentInDestroyView = true;

    @Inject
    AccountService mAccountService;
    @Inject
    IAdCountService mAdCountService;
    @Inject
    IConfigManagerService mConfigManagerService;
    @Inject
    IFavoriteAdSearchService mFavoriteAdSearchService;
    @Inject
    ISearchFactoryService mSearchFactoryService;

    public FirebaseAnalytics mFirebaseAnalytics;

    Callbacks mCallbacks;

    private ScrollView tabbarScroll;
    /**
     * Reports the tab bar's vertical scroll to the host. The cast assumes the host is a
     * MainActivity, and the listener does nothing once the fragment is detached.
     */
    private ViewTreeObserver.OnScrollChangedListener tabbarScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            MainActivity activity = (MainActivity)getActivity();
            if(activity == null)
                return ;
            activity.onSearchEngineDefaultScroll(tabbarScroll.getScrollY(), true);
        }
    };

    /**
     * Restores the selected index and rebuilds one empty TabContainer per saved "tab_N" bundle,
     * logs a screen view and, on a fresh start, clears the shared Batch lists.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        mShouldRemoveFragmentInDestroyView = true;
		super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(DEFAULT_TAB_INDEX)) {
                mSelectedTabIndex = savedInstanceState.getInt(DEFAULT_TAB_INDEX);
            }
            int tabKey = 0;
            // Reads consecutive keys from tab_0 and stops at the first gap, so the containers come
            // back in the order onSaveInstanceState wrote them.
            while(savedInstanceState.containsKey("tab_"+tabKey)) {
                Bundle b = savedInstanceState.getBundle("tab_"+tabKey);
                TabContainer tc = new TabContainer(b);
                tabs.add(tc);
                tabKey++;
            }
        }

        // This event is logged on every onCreate, including a recreation after a configuration
        // change.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle param = new Bundle();
        param.putString("libelle", "recherche");
        mFirebaseAnalytics.logEvent("Screenview", param);

        // The lists are cleared only when the fragment was created with no arguments and no saved
        // state; newInstance always sets arguments, so fragments made through it keep the lists.
        if(getArguments() == null && savedInstanceState == null) {
            CadremploiApp.batchFunctions.clear();
            CadremploiApp.batchLocalisations.clear();
            CadremploiApp.batchSectors.clear();
            CadremploiApp.batchContracts.clear();
        }
	}

	/**
	 * The flag is cleared before anything else, so a following onDestroyView skips removing the
	 * child fragment.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
        mShouldRemoveFragmentInDestroyView = false;
        super.onSaveInstanceState(outState);
        outState.putInt(DEFAULT_TAB_INDEX, mSelectedTabIndex);
        int tabKey = 0;
        // Each container writes its state under its position, which the while loop in onCreate
        // relies on to restore the same order.
        for(TabContainer tc : tabs) {
            Bundle b = new Bundle();
            tc.onSaveInstanceState(b);
            outState.putBundle("tab_"+tabKey, b);
            tabKey++;
        }
	}

    /**
     * Throws IllegalStateException when the host does not implement Callbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(!(activity instanceof Callbacks)){
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks)activity;
    }

	/**
	 * Puts the criteria under ARG_AD_SEARCH_CRITERIA_KEY. Because the fragment then has arguments,
	 * onCreate does not clear the shared Batch lists.
	 */
	public static SearchEngineFragment newInstance(IAdSearchCriteria searchCriteria) {

		SearchEngineFragment fragment = new SearchEngineFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(ARG_AD_SEARCH_CRITERIA_KEY, searchCriteria);
		fragment.setArguments(bundle);
		return fragment;
	}

    /**
     * The order matters: the TabBar and the parameter list must both exist before addTabs, and the
     * scroll listener is added only after tabbarScroll is found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_engine, container, false);

        prepareButtons(rootView);

        actionBar = (TabBar)rootView.findViewById(R.id.tabbar_search);
        // The parameters and adapter live on the fragment instance, so when only the view is
        // rebuilt they are reused and keep any edits.
        if (_searchParameters== null) {
            initSearchParameters();
            _searchWizzardListItemAdapter = new SearchWizzardListItemAdapter(getActivity(), R.layout.parameter_item_navigation_row, _searchParameters);
        }
        addTabs(getActivity());

        tabbarScroll = (ScrollView)rootView.findViewById(R.id.tabbarscroll);
        tabbarScroll.getViewTreeObserver().addOnScrollChangedListener(tabbarScrollListener);

        refreshTabIcons((JobSearch) mAdSearch);

        return rootView;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);


	}

    /**
     * Removing the tabs also empties the tabs list, so the next addTabs call builds fresh
     * containers with no fragments.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        removeTabs(getActivity());

    }

	/**
	 * Builds the six criteria in *_TAB order from the current JobSearch, reusing the existing list
	 * object when there is one.
	 */
	private void initSearchParameters() {
		JobSearch searchFilter = (JobSearch) mAdSearch;

        if (_searchParameters == null)
            _searchParameters = new ArrayList<SearchParameter>();
        else
            _searchParameters.clear();



        // Functions, at FUNCTIONS_TAB. Its selected values are the JobSearch functions list
        // itself.
        _searchParameters.add(new SearchParameter(
                new int[]{R.drawable.search_function_icon_active_blue, R.drawable.search_function_icon_inactive, R.drawable.search_function_icon_active_defined_blue, R.drawable.search_function_icon_inactive_defined},
                getString(R.string.Search_Criterias_Function_title_row),
                searchFilter.functions,
                new ArrayList<String>(Arrays.asList(getString(R.string.Search_Criterias_Function_title_row))),
                getString(R.string.xiti_search_engine_function),
                "xml/functions.xml",
                ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), "xml/functions.xml"),
                false
        ));

        _searchParameters.add(new SearchParameter(
                new int[]{R.drawable.search_location_icon_active_blue, R.drawable.search_location_icon_inactive, R.drawable.search_location_icon_active_defined_blue, R.drawable.search_location_icon_inactive_defined},
                getString(R.string.Search_Criterias_Location_title_row),
                searchFilter.localisations,
                new ArrayList<String>(Arrays.asList(getString(R.string.Search_Criterias_Location_title_row))),
                getString(R.string.xiti_search_engine_localisation),
                "PARAMETERS_LOCALISATION",
                ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), "PARAMETERS_LOCALISATION"),
                false
                ));


        _searchParameters.add(new SearchParameter(
                new int[]{R.drawable.search_sector_icon_active_blue, R.drawable.search_sector_icon_inactive, R.drawable.search_sector_icon_active_defined_blue, R.drawable.search_sector_icon_inactive_defined},
                getString(R.string.Search_Criterias_Sector_title_row),
                searchFilter.sectors,
                new ArrayList<String>(Arrays.asList(getString(R.string.Search_Criterias_Sector_title_row))),
                getString(R.string.xiti_search_engine_sector),
                "xml/sectors.xml",
                ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), "xml/sectors.xml"),
                false
                ));

        // The keyword criterion wraps the single keyword string in a one-item list; that item is
        // null when no keyword is set.
        ArrayList<String> keywordValues = new ArrayList<String>();
        keywordValues.add(searchFilter.keyWords);
        SearchParameter searchParameter = new SearchParameter(
                new int[]{R.drawable.search_keyword_icon_active_blue, R.drawable.search_keyword_icon_inactive, R.drawable.search_keyword_icon_active_defined_blue, R.drawable.search_keyword_icon_inactive_defined},
                getString(R.string.Search_Criterias_Keywords_title_row),
                keywordValues,
                new ArrayList<String>(Arrays.asList(getString(R.string.Search_Criterias_Keywords_title_row))),
                getString(R.string.xiti_search_engine_keyword),
                null,
                null,
                false
            );
        // Also stored in the keywords field, because getFragment and OnUpdateJobSearch read this
        // field, not selectedValues.
        searchParameter.keywords = searchFilter.keyWords;

        _searchParameters.add(searchParameter);

        // Contract types, the only criterion whose last argument is true.
        _searchParameters.add(new SearchParameter(
                new int[]{R.drawable.search_contract_icon_active_blue, R.drawable.search_contract_icon_inactive, R.drawable.search_contract_icon_active_defined_blue, R.drawable.search_contract_icon_inactive_defined},
                getString(R.string.Search_Criterias_Contract_title_row),
                searchFilter.contracts,
                new ArrayList<String>(Arrays.asList(getString(R.string.Search_Criterias_Contract_title_row))),
                getString(R.string.xiti_search_engine_contracttype),
                "xml/contract_type.xml",
                ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), "xml/contract_type.xml"),
                true
                ));

        // The minimum and maximum salaries are kept as strings in the JobSearch, and either may be
        // null.
        ArrayList<String> salaryValues = new ArrayList<String>();
        salaryValues.add(searchFilter.minSalary);
        salaryValues.add(searchFilter.maxSalary);
        SearchParameter searchSalaryParameter = new SearchParameter(
                new int[]{R.drawable.search_salary_icon_active_blue, R.drawable.search_salary_icon_inactive, R.drawable.search_salary_icon_active_defined_blue, R.drawable.search_salary_icon_inactive_defined},
                getString(R.string.Search_Criterias_Salary_title_row),
                salaryValues,
                new ArrayList<String>(Arrays.asList(getString(R.string.Search_Criterias_Salary_title_row))),
                getString(R.string.xiti_search_engine_salary),
                null,
                null,
                false
        );
        // A null or non-numeric string leaves the bound at -1. For example, "45000" becomes 45000
        // while "abc" stays -1.
        try {
            if(searchFilter.minSalary != null)
                searchSalaryParameter.minSalary = Integer.valueOf(searchFilter.minSalary);
        }
        catch(NumberFormatException e){ }
        try {
            if(searchFilter.maxSalary != null)
                searchSalaryParameter.maxSalary = Integer.valueOf(searchFilter.maxSalary);
        }
        catch(NumberFormatException e){ }

        _searchParameters.add(searchSalaryParameter);
	}

    /**
     * Picks the fragment class by tab index: a keyword editor, a salary editor, a flat selector
     * for contracts, or an expandable selector for functions, locations and sectors. Every branch
     * passes the index, parameter key and titles.
     */
    private Fragment getFragment(SearchParameter searchParameter, int index) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        args.putInt(TAB_INDEX, index);
        args.putString("PARAMETER_KEY", searchParameter.parameterType);
        args.putStringArrayList("TITLES_KEY", searchParameter.titles);
        // The switch is on the index, not on the parameter, so passing a position that does not
        // match _searchParameters gives the wrong editor.
        switch (index) {
            case KEYWORDS_TAB:
                fragment = SearchKeywordsParameterFragment.newInstance();
                args.putString("KEYWORD_KEY", searchParameter.keywords);
                break;
            case SALARY_TAB:
                fragment = SearchSalaryParameterFragment.newInstance();
                // Unset bounds are left out. For example, min 30000 and max -1 pass only
                // MIN_SALARY_KEY = "30000".
                if(searchParameter.minSalary != -1)
                    args.putString("MIN_SALARY_KEY", String.valueOf(searchParameter.minSalary));
                if(searchParameter.maxSalary != -1)
                    args.putString("MAX_SALARY_KEY", String.valueOf(searchParameter.maxSalary));
                break;
            case CONTRACTS_TAB:
                fragment = SearchParameterItemSelectorFragment.newInstance();
                args.putStringArrayList("SELECTED_VALUES_KEY", searchParameter.selectedValues);
                // Both selector fragments get the same flags: multiple choice with no select-all.
                args.putBoolean("SELECT_ALL_ENABLE_KEY", false);
                args.putBoolean("CHOICE_SINGLE_MODE_KEY", false);
                break;
            default:
                fragment = SearchParameterExpandItemSelectorFragment.newInstance();
                args.putStringArrayList("SELECTED_VALUES_KEY", searchParameter.selectedValues);
                args.putBoolean("SELECT_ALL_ENABLE_KEY", false);
                args.putBoolean("CHOICE_SINGLE_MODE_KEY", false);
                break;
        }
        if(fragment != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Uses the list position as the tab index, so the adapter's order must match the *_TAB
     * constants.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {

        SearchParameter searchParameter = (SearchParameter) l.getAdapter().getItem(position);
        Fragment fragment = getFragment(searchParameter, position);

        if(fragment != null) {
            mCallbacks.onPresentDetailFragment(fragment);
        }

    }

    /**
     * Adds one CustomTab per criterion. On the first call it creates the containers; on later
     * calls it attaches the new tab objects to the restored containers, which keeps their saved
     * state.
     */
    protected void addTabs(Activity activity) {

        // Set up the action bar to show tabs.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // A non-empty tabs list must have one container per criterion, or tabs.get(index) fails.
        boolean init = tabs.size() == 0;
        // The saved index is taken before the loop and applied once all six tabs exist.
        int selectedTabIndex = mSelectedTabIndex;
        for (int index = 0; index < _searchParameters.size(); index++) {
			SearchParameter searchParameter = _searchParameters.get(index);
            // For each of the sections in the app, add a tab to the action bar.
            CustomTab tab = actionBar.newTab();
            tab.setText(searchParameter.name);
            tab.setIcons(searchParameter.iconResId);
            // specify a tab listener that receives callbacks when a tab is selected, unselected or reselected.
            tab.setTabListener(this);
            if(init) {
                TabContainer tabContainer = new TabContainer(tab, null);
                tabs.add(tabContainer);
            }else{
                tabs.get(index).setTab(tab);
            }
            actionBar.addTab(tab);
        }
        actionBar.setSelectedNavigationItem(selectedTabIndex);
	}

    /**
     * Takes every container's tab off the bar and always empties the tabs list, even when no bar
     * exists.
     */
    protected void removeTabs(Activity activity) {
        if(actionBar != null) {
            for (TabContainer container : tabs) {
                actionBar.removeTab(container.getTab());
            }
        }
        tabs.clear();
        if(actionBar != null && actionBar.getTabCount() == 0) {
            // Leave tab navigation mode once no tab is left.
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }

    @Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction ft) {
	}

	/**
	 * Finds the container that owns the selected tab by identity, creates its fragment on first
	 * use and swaps it into the content frame through the transaction passed in. This method does
	 * not commit that transaction.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction ft) {
        int index = -1;
        TabContainer itemToShow = null;
        int i=0;
        for (TabContainer container:tabs ) {
            if (container.getTab() == tab) {
                itemToShow = container;
                index = i;
                break;
            }
            i++;
        }
        // A tab that no container owns is ignored, and the selected index stays as it was.
        if (index > -1) {
            mSelectedTabIndex = index;
            SearchParameter searchParameter = _searchParameters.get(index);
            Fragment fragment = itemToShow.getMainFragment();
            // Each container creates its fragment once and reuses it on later selections, so input
            // in an unselected tab is kept.
            if(fragment == null) {
                fragment = getFragment(searchParameter, index);
                itemToShow.setMainFragment(fragment);
            }

            // Clear any view left in the tab content container before replacing the fragment.
            FrameLayout ll = (FrameLayout) getActivity().findViewById(R.id.search_engine_tab_content);
            if(ll!=null)
                ll.removeAllViews();

            ft.replace(R.id.search_engine_tab_content, fragment);

        }
	}

    /**
     * Handles a result by request code. Subtracting 100 gives the adapter position, the returned
     * SELECTED_VALUES_KEY list is stored on the parameter, and the matching JobSearch field is
     * then updated.
     */
    protected void OnUpdateJobSearch(int requestCode, int resultCode, Bundle data) {
        if (data != null) {
            JobSearch searchFilter = (JobSearch) mAdSearch;
            SearchParameter searchParmeter = _searchWizzardListItemAdapter.getItem(requestCode - POPULATE_PARAMETER_REQUEST);
            searchParmeter.selectedValues = data.getStringArrayList("SELECTED_VALUES_KEY");
            switch (requestCode) {
                case FUNCTION_KEY:
                    searchFilter.functions = searchParmeter.selectedValues;
                    break;
                case LOCALISATION_KEY:
                    searchFilter.localisations = searchParmeter.selectedValues;
                    break;
                case SECTOR_KEY:
                    searchFilter.sectors = searchParmeter.selectedValues;
                    break;
                // For keywords and salary the values come from the parameter's own fields, not
                // from data.
                case KEYWORD_KEY:
                    searchFilter.keyWords = searchParmeter.keywords;
                    break;
                case CONTRACT_KEY:
                    searchFilter.contracts = searchParmeter.selectedValues;
                    break;
                case SALARY_KEY:
                    // A bound of -1 is written as the string "-1", since String.valueOf does not
                    // skip it.
                    searchFilter.minSalary = String.valueOf(searchParmeter.minSalary);
                    searchFilter.maxSalary = String.valueOf(searchParmeter.maxSalary);
                    break;
            }
            refreshUI();
        }

	}

	private void refreshUI() {
        _searchWizzardListItemAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by reference, so an update from any fragment instance that no container holds is
     * dropped.
     */
    private boolean isOwnedFragment(Fragment fragment) {
        for(TabContainer container : tabs) {
            if(container.getMainFragment() == fragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by a child fragment with its tab index. It writes the items into the matching
     * JobSearch field, keeps the parameter in step for keywords and salary, then reloads the count
     * from the server.
     */
    public void onUpdate(Fragment currentFragment, int index, ArrayList<String> items) {
        if(!isOwnedFragment(currentFragment))
            return ;
        JobSearch searchFilter = (JobSearch)mAdSearch;
        // For example, index 3 gives 103, which is KEYWORD_KEY.
        switch (index + POPULATE_PARAMETER_REQUEST) {
            case FUNCTION_KEY:
                searchFilter.functions = items;
                break;
            case LOCALISATION_KEY:
                searchFilter.localisations = items;
                break;
            case SECTOR_KEY:
                searchFilter.sectors = items;
                break;
            case KEYWORD_KEY:
                // Only the first item is used as the keyword; an empty list clears it to null.
                if(items.size() > 0) {
                    searchFilter.keyWords = items.get(0);
                }
                else {
                    searchFilter.keyWords = null;
                }
                _searchParameters.get(index).keywords = searchFilter.keyWords;
                break;
            case CONTRACT_KEY:
                searchFilter.contracts = items;
                break;
            case SALARY_KEY:
                // The stored strings change only when exactly two values arrive, minimum first and
                // maximum second.
                if(items.size() == 2) {
                    searchFilter.minSalary = items.get(0);
                    searchFilter.maxSalary = items.get(1);
                }
                // Unlike in initSearchParameters, an unparseable minimum here becomes 0, not -1. So
                // it is passed on later as "0". An unparseable maximum stays unset at -1.
                // The strings are parsed again even when the list did not hold exactly two values.
                try {
                    _searchParameters.get(index).minSalary = Integer.parseInt(searchFilter.minSalary);
                }
                catch(NumberFormatException e) {
                    _searchParameters.get(index).minSalary = 0;
                }
                try {
                    _searchParameters.get(index).maxSalary = Integer.parseInt(searchFilter.maxSalary);
                }
                catch(NumberFormatException e) {
                    _searchParameters.get(index).maxSalary = -1;
                }
                break;
        }
        // Runs for every owned update, including indexes that match no case.
        refreshData(true);
    }

    /**
     * Replaces the app-wide list for function, location, sector or contract; keyword and salary
     * indexes change nothing. It does not reload the count.
     */
    public void onUpdateBatch(Fragment currentFragment, int index, ArrayList<String> items) {
        if(!isOwnedFragment(currentFragment))
            return ;
        switch (index+POPULATE_PARAMETER_REQUEST) {
            case FUNCTION_KEY:
                CadremploiApp.batchFunctions = items;
                break;
            case LOCALISATION_KEY:
                CadremploiApp.batchLocalisations = items;
                break;
            case SECTOR_KEY:
                CadremploiApp.batchSectors = items;
                break;
            case CONTRACT_KEY:
                CadremploiApp.batchContracts = items;
                break;
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
            FragmentTransaction ft) {
    }

    /**
     * Marks a tab icon active when its criterion has a value: a non-empty list or keyword, or
     * either salary string non-empty. A null search changes nothing.
     */
    private void refreshTabIcons(JobSearch jobSearch) {
        if(jobSearch != null) {
            actionBar.setIconActive(FUNCTIONS_TAB, jobSearch.functions != null && jobSearch.functions.size() > 0);
            actionBar.setIconActive(LOCATIONS_TAB, jobSearch.localisations != null && jobSearch.localisations.size() > 0);
            actionBar.setIconActive(SECTOR_TAB, jobSearch.sectors != null && jobSearch.sectors.size() > 0);
            actionBar.setIconActive(KEYWORDS_TAB, jobSearch.keyWords != null && jobSearch.keyWords.length() > 0);
            actionBar.setIconActive(CONTRACTS_TAB, jobSearch.contracts != null && jobSearch.contracts.size() > 0);
            actionBar.setIconActive(SALARY_TAB, (jobSearch.minSalary != null && jobSearch.minSalary.length() > 0) || (jobSearch.maxSalary != null && jobSearch.maxSalary.length() > 0));
        }
    }

	/**
	 * Hides the ad count, refreshes the tab icons and asks the count service for a new total, from
	 * the server when loadFromServer is true.
	 */
	@Override
	protected void refreshData(boolean loadFromServer) {
        RequestService.RequestServiceResponseListener<Integer> responseListener = new RequestService.RequestServiceResponseListener<Integer>() {
            @Override
            public void onResponse(RequestService.RequestServiceResponseData<Integer> response) {

                // The count is shown only when data came back and the fragment is still attached
                // to its activity.
                if (response.data != null && isAdded()) {
                    updateCountAd(response.data);
                }
            }
        };

        txtNbAds.setVisibility(View.GONE);
        refreshTabIcons((JobSearch) mAdSearch);

        Log.v("SearchEngineFragment", "request:" + mSearchCriteria.getLocalAdSearch().getUrlParameters());
        mAdCountService.loadCount(mSearchCriteria, loadFromServer, responseListener);
	}

    /**
     * When animateFakeTabbar is true, it moves the fake tab bar found by tag "FakeFragment", if
     * one exists. Otherwise it sets this bar's own scroll position, with the listener removed
     * during setScrollY.
     */
    public void onScroll(int scrollY, boolean animateFakeTabbar) {
        if(animateFakeTabbar)
        {
            FakeFragment fakeFragment = (FakeFragment)getFragmentManager().findFragmentByTag("FakeFragment");
            if(fakeFragment != null)
                fakeFragment.scrollY(scrollY);
        }
        else {
            tabbarScroll.getViewTreeObserver().removeOnScrollChangedListener(tabbarScrollListener);
            tabbarScroll.setScrollY(scrollY);
            tabbarScroll.getViewTreeObserver().addOnScrollChangedListener(tabbarScrollListener);
        }
    }

    /**
     * The index follows the *_TAB constants.
     */
    public void selectTab(int index) {
        actionBar.selectTab(index);
    }

    /**
     * Finishes any pending keyword or salary input first, so the search runs with the edited
     * criteria.
     */
    @Override
    public void launchSearch() {
        refreshCriteria();
        super.launchSearch();
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it shows a dialog with a generated
     * default name; either button first stamps the execution date.
     */
    @Override
    public void showDialogSearchName(final int titleRedId, final int messageResId) {
        if(getActivity() == null || isDetached())
            return ;
        String proposedName = ((BaseActivity) getActivity()).generateDefaultSearchName(mSearchCriteria);
        SearchRenameDialog.displayDialog(getActivity(), titleRedId, messageResId, mSearchCriteria, proposedName, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final Activity activity = getActivity();

                if (activity == null || activity.isFinishing())
                    return;

                mSearchCriteria.setExecDate(new Date());

                // Cancel runs the search without saving it. OK saves it as a favorite and then
                // takes one of two paths, depending on the engine mode.
                if (v.getId() == R.id.button_cancel) {
                    launchSearch();
                } else if (v.getId() == R.id.button_ok) {
                    mFavoriteAdSearchService.addToFavorites(mSearchCriteria);
                    ((ExplorimmoApp) activity.getApplication()).sendDkToFCNS(getActivity(), mSearchCriteria);

                    // A new search logs an analytics interaction, stores the alert creation date,
                    // sends the Batch event with that date as a user attribute and runs the
                    // search. Editing a saved search only saves the criteria.
                    if (mSearchEngineMode != SearchEngineMode.EDIT_SAVED_SEARCH) {
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        Bundle param = new Bundle();
                        param.putString("categorie","navigation");
                        param.putString("action", "recherche_enregistree");
                        mFirebaseAnalytics.logEvent("Interaction2", param);

                        mAccountService.saveCreatedAlertDate(new Date());
                        sendBatchEvent("saved_search");
                        Batch.User.editor().setAttribute("created_alert_date", mAccountService.getCreatedAlertDate()).save();
                        launchSearch();
                    }
                    else {
                        saveSearchCriteria(mSearchCriteria);
                    }
                }
            }
        });
    }

    /**
     * Finishes any pending keyword or salary input before the base class handles the click.
     */
    @Override
    public void onClick(View v) {
        refreshCriteria();
        super.onClick(v);
    }

    /**
     * Only the keyword and salary editors of the selected tab are finished; the selector fragments
     * are left alone.
     */
    private void refreshCriteria() {
        if(mSelectedTabIndex > -1) {
            Fragment fragment = tabs.get(mSelectedTabIndex).getMainFragment();
            if(fragment instanceof SearchKeywordsParameterFragment) {
                ((SearchKeywordsParameterFragment)fragment).finish();
            }
            else if(fragment instanceof SearchSalaryParameterFragment) {
                ((SearchSalaryParameterFragment)fragment).finish();
            }
        }
    }

    /**
     * The scroll listener is removed first, so it cannot fire against a view being torn down.
     */
    @Override
    public void onDestroyView() {
        if(tabbarScroll != null)
            tabbarScroll.getViewTreeObserver().removeOnScrollChangedListener(tabbarScrollListener);
        super.onDestroyView();
        // Only the selected tab's fragment is removed, through that fragment's own manager; when the
        // activity is being destroyed (Back), that manager is already destroyed and drops the removal.
        if(mShouldRemoveFragmentInDestroyView && mSelectedTabIndex > -1) {
            TabContainer tabContainer = tabs.get(mSelectedTabIndex);
            FragmentTransaction ft = tabContainer.getMainFragment().getFragmentManager().beginTransaction();
            ft.remove(tabContainer.getMainFragment());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Sends the first value of each shared list as an event attribute and adds the full lists to
     * Batch collections. A JSONException is printed, and the event is still sent with whatever
     * attributes were added.
     */
    public void sendBatchEvent(String key) {
        JSONObject clientAttributes = new JSONObject();
        try {
            if(CadremploiApp.batchFunctions.size() > 0)
                clientAttributes.put("functions", CadremploiApp.batchFunctions.get(0));
            if(CadremploiApp.batchLocalisations.size() > 0)
                clientAttributes.put("locations", CadremploiApp.batchLocalisations.get(0));
            if(CadremploiApp.batchSectors.size() > 0)
                clientAttributes.put("sectors", CadremploiApp.batchSectors.get(0));
            if(CadremploiApp.batchContracts.size() > 0)
                clientAttributes.put("contracts", CadremploiApp.batchContracts.get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Batch.User.trackEvent(key, null, clientAttributes);


        BatchTaggingManager.addListToCollection("searched_fonctions", CadremploiApp.batchFunctions);
        BatchTaggingManager.addListToCollection("searched_locations", CadremploiApp.batchLocalisations);
        BatchTaggingManager.addListToCollection("searched_sectors", CadremploiApp.batchSectors);
        BatchTaggingManager.addListToCollection("searched_contracts", CadremploiApp.batchContracts);
    }

    /**
     * Gives the superclass the drawable for its colored button.
     */
    @Override
    protected int getBackgroundColoredButton() {
        return R.drawable.button_red2;
    }
}
