/*
 * Hosts two tabs, one to create an account and one to sign in, shown in a ViewPager and linked in
 * both directions to a TabBar. Selecting a tab moves the pager, and swiping a page moves the tab
 * bar selection. Each TabContainer pairs a tab with its fragment. The tabs list is handed by
 * reference to the pager adapter, so adding to it or clearing it changes what the adapter serves.
 * The default tab index and an optional Job arrive as arguments or as saved state under the same
 * keys. Each tab fragment's saved state is stored as "tab_i" bundles, which become the arguments
 * of the recreated fragments.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.FragmentManagerProxy;
import com.quabedor.android.base.widget.CustomTab;
import com.quabedor.android.base.widget.TabBar;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.navigation.IFragmentPager;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class                                ConnectFragment extends Fragment implements ActionBar.TabListener, IFragmentPager {
    /**
     * newInstance maps CONNECT to index 1 and CREATE to 0, matching the order in which addTabs
     * adds the tabs.
     */
    public enum                             ConnectFragmentDefaultTab {
        CREATE,
        CONNECT
    }


    private static final String                     DEFAULT_TAB_INDEX = "defaultTabIndex";
    private static final String                     JOB_TO_APPLY_TO_ARG = "jobToApplyTo";


    public interface                        Callbacks {
        void                                onFragmentDetailPagerResumed(IFragmentPager fragment);
        void                                onFragmentDetailPagerPaused(IFragmentPager fragment);
    }

    @Inject
    IConfigManagerService                           mConfigManagerService;

    public Callbacks                        mCallbacks;
    /**
     * Static, so shared by every instance; every constructor sets both back to true.
     */
    private static boolean                  firstConnect = true;
    private static boolean                  firstCreate = true;
    private int                             mSelectedTabIndex = 0;
    private Job                             mJobToApplyTo = null;

    private TabBar                     actionBar;
    ViewPager                               viewPager;
    protected ConnectFragmentPagerAdapter   mPagerAdapter;
    /**
     * Attached in onViewStateRestored and onResume, and detached in onDestroyView and
     * willBeRemoved; setting it again simply replaces the previous listener.
     */
    ViewPager.SimpleOnPageChangeListener    pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            actionBar.setSelectedNavigationItem(position);
        }
    };

    /**
     * Index 0 is the create-account tab and index 1 the sign-in tab. The list is empty on a first
     * creation, and onCreate fills it from saved "tab_i" bundles on recreation.
     */
    private List<TabContainer>                      tabs = new ArrayList<TabContainer>();
    /**
     * Pairs an action-bar tab with the fragment shown for it, plus any restored state waiting to
     * be applied to that fragment.
     */
    public class                            TabContainer {
        ActionBar.Tab                       mTab;
        Fragment                            mMainFragment;
        Bundle                              mArgs;

        public                              TabContainer(ActionBar.Tab tab, Fragment fragment) {
            mTab = tab;
            mMainFragment = fragment;
        }

        /**
         * Restore-only constructor: the tab and fragment stay null until addTabs fills them in.
         */
        public                              TabContainer(Bundle bundle) {
            mArgs = bundle;
        }

        public ActionBar.Tab                getTab() {
            return mTab;
        }

        public void setTab(ActionBar.Tab tab) {
            mTab = tab;
        }

        public Fragment                     getMainFragment() {
            return mMainFragment;
        }

        /**
         * Restored state is applied as the new fragment's arguments, which is how tab state
         * survives recreation.
         */
        public void                         setMainFragment(Fragment fragment) {
            mMainFragment = fragment;

            if (mArgs != null) {
                mMainFragment.setArguments(mArgs);
            }
        }

        /**
         * Unlike setMainFragment, this applies no arguments; the pager adapter uses it to record
         * the instance it actually displays.
         */
        public void                         updateMainFragment(Fragment fragment) {
            mMainFragment = fragment;
        }

        /**
         * Writes the displayed fragment's state into outState, which ConnectFragment stores under
         * "tab_i".
         */
        public void                         onSaveInstanceState(Bundle outState) {
            if (mMainFragment != null) {
                mMainFragment.onSaveInstanceState(outState);
            }
        }

    }

    public static ConnectFragment           newInstance(ConnectFragmentDefaultTab defaultTab, Job jobToApplyTo) {
        ConnectFragment fragment = new ConnectFragment();
        Bundle args = new Bundle();

        int tabIndex;
        // Any value other than CONNECT, including CREATE, falls to index 0.
        switch (defaultTab) {
            case CONNECT:
                tabIndex = 1;
                break;
            case CREATE:
            default:
                tabIndex = 0;
                break;
        }
        args.putInt(DEFAULT_TAB_INDEX, tabIndex);

        if (jobToApplyTo != null) {
            args.putParcelable(JOB_TO_APPLY_TO_ARG, jobToApplyTo);
        }

        fragment.setArguments(args);
        return fragment;
    }

    public ConnectFragment() {
        firstConnect = true;
        firstCreate = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falling back to the arguments lets one block read both cases. newInstance writes no
        // "tab_i" keys, so a first creation leaves tabs empty.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(DEFAULT_TAB_INDEX)) {
                mSelectedTabIndex = savedInstanceState.getInt(DEFAULT_TAB_INDEX);
            }
            if (savedInstanceState.containsKey(JOB_TO_APPLY_TO_ARG)) {
                mJobToApplyTo = (Job) savedInstanceState.getParcelable(JOB_TO_APPLY_TO_ARG);
            }

            // Reads tab_0, tab_1 and so on, stopping at the first missing index. Two saved tabs
            // give two containers, so addTabs takes its restore branch.
            for (int i=0; savedInstanceState.containsKey("tab_" + i); i++) {
                Bundle args = savedInstanceState.getBundle("tab_" + i);

                TabContainer tabContainer = new TabContainer(args);
                tabs.add(tabContainer);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(DEFAULT_TAB_INDEX, mSelectedTabIndex);
        if (mJobToApplyTo != null) {
            outState.putParcelable(JOB_TO_APPLY_TO_ARG, mJobToApplyTo);
        }
        
        // Keys follow list order, so onCreate rebuilds the containers in the same order.
        int i = 0;
        for (TabContainer tabContainer: tabs) {
            Bundle args = new Bundle();

            tabContainer.onSaveInstanceState(args);

            outState.putBundle("tab_" + i, args);
            i++;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof Callbacks)) {
                throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public View                             onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View    view = inflater.inflate(R.layout.fragment_connect, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.connect_tab_pager);
        actionBar = (TabBar) view.findViewById(R.id.tabbar_connect);

        addTabs(getActivity());

        // The adapter receives the same tabs list that addTabs has just filled.
        mPagerAdapter = new ConnectFragmentPagerAdapter(getFragmentManager(), tabs);
        viewPager.setAdapter(mPagerAdapter);

        return view;
    }

    @Override
    public void                             onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Detaches the page listener and sets a null adapter on the pager; the field is nulled first,
     * so that same null is what gets passed.
     */
    @Override
    public void                             willBeRemoved() {
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
            mPagerAdapter = null;
            viewPager.setAdapter(mPagerAdapter);
        }
    }


    @Override
    public void                             onDetach() {
        super.onDetach();
        
        // actionBar is only set once onCreateView has run, so this guards detaching before a view
        // was ever created.
        if (actionBar != null) {
            removeTabs(getActivity());
        }
    }

    protected void                          addTabs(Activity activity) {

        // removeTabs switches the bar back to mode 0 once it holds no tabs.
        int                                 myActionBarType = 2;
        actionBar.setNavigationMode(myActionBarType);

        // When tabs is non-empty (restored), containers 0 and 1 must already exist; they get new
        // tabs and fragments, and setMainFragment applies their saved bundles.
        boolean isFirst = (tabs.size() == 0);

        // Copied before any tab is added. If adding a tab fires onTabSelected and overwrites
        // mSelectedTabIndex, the final selection still uses the original index.
        final int selected = mSelectedTabIndex;

        CustomTab createAccountTab = actionBar.newTab();
        createAccountTab.setText(R.string.connect_create_account_tab);
        createAccountTab.setTabListener(this);
        if (isFirst) {
            TabContainer createAccountTabContainer = new TabContainer(createAccountTab, getFragment(0));
            tabs.add(createAccountTabContainer);
        } else {
            tabs.get(0).setTab(createAccountTab);
            tabs.get(0).setMainFragment(getFragment(0));
        }
        actionBar.addTab(createAccountTab);


        CustomTab signinTab = actionBar.newTab();
        signinTab.setText(R.string.connect_signin_tab);
        signinTab.setTabListener(this);
        if (isFirst) {
            TabContainer signinTabContainer = new TabContainer(signinTab, getFragment(1));
            tabs.add(signinTabContainer);
        } else {
            tabs.get(1).setTab(signinTab);
            tabs.get(1).setMainFragment(getFragment(1));
        }
        actionBar.addTab(signinTab);

        actionBar.setSelectedNavigationItem(selected);
    }
    
    /**
     * Clearing the list also empties the adapter's data, since both share it. The navigation mode
     * is reset only if no other tabs remain on the bar.
     */
    protected void                          removeTabs(Activity activity) {
        for (TabContainer tabContainer : tabs) {
            actionBar.removeTab(tabContainer.getTab());
        }
        
        tabs.clear();

        if (actionBar.getTabCount() == 0) {
            final int                           myActionBarType = 0;
            actionBar.setNavigationMode(myActionBarType);
        }
    }

    /**
     * Filled once per instance on the first getFragment call, with both fragments given the
     * mJobToApplyTo known at that moment. Later calls, including after removeTabs and addTabs,
     * return the same two instances.
     */
    private List<Fragment>                  mFragments = new ArrayList<Fragment>();
    private Fragment                        getFragment(int index) {
        if (mFragments.size() == 0) {
            mFragments.add(CreateAccountFragment.newInstance(mJobToApplyTo));
            mFragments.add(SigninAccountFragment.newInstance(mJobToApplyTo));
        }

        return mFragments.get(index); 
    }

    /**
     * The tab is matched by identity against the containers. A tab not in the list leaves the
     * index, the pager and the title unchanged.
     */
    @Override
    public void                             onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if (viewPager != null) {
            int                             selectedIndex = -1;
            int i = 0;
            for (TabContainer tabContainer : tabs) {
                if (tabContainer.getTab() == tab) {
                    selectedIndex = i;
                    break;
                }
                i++;
            }

            if (selectedIndex != -1) {
                mSelectedTabIndex = selectedIndex;

                viewPager.setCurrentItem(mSelectedTabIndex);


                actionBar.setTitle(tab.getText());
            }
        }
    }

    @Override
    public void                             onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void                             onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void                             onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        
        // The listener is attached here and again in onResume, so page swipes update the tab bar
        // from both points.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void                             onDestroyView() {
        super.onDestroyView();

        viewPager.setOnPageChangeListener(null);
    }

    @Override
    public void                             onResume() {
        super.onResume();

        mCallbacks.onFragmentDetailPagerResumed(this);

        viewPager.setOnPageChangeListener(pageChangeListener);
        // Every resume moves the pager back to the last selected tab index.
        viewPager.setCurrentItem(mSelectedTabIndex);
    }

    @Override
    public void                             onPause() {
        super.onPause();

        mCallbacks.onFragmentDetailPagerPaused(this);
    }


    /**
     * A pager adapter over the shared tabs list. Page removals are gathered into one transaction
     * per update and committed in finishUpdate.
     */
    public class                            ConnectFragmentPagerAdapter extends FragmentPagerAdapter {
        private final FragmentManager       mFragmentManager;
        private FragmentTransaction         mCurTransaction = null;

        private final List<TabContainer>    mFragments;

        public ConnectFragmentPagerAdapter(FragmentManager fm, List<TabContainer> fragments) {
            this(new FragmentManagerProxy(fm), fragments);
        }

        // the adapter and its own transactions share one proxy
        private ConnectFragmentPagerAdapter(FragmentManagerProxy proxy, List<TabContainer> fragments) {
            super(proxy);
            
            mFragmentManager = proxy;
            mFragments = fragments;
        }

        @Override
        public Fragment                     getItem(int position) {
            // Positions past the end, as after removeTabs clears the list, yield null.
            if (mFragments == null || position >= mFragments.size()) {
                return null;
            }

            return (Fragment) mFragments.get(position).getMainFragment();
        }

        @Override
        public int                          getCount() {
            return mFragments.size();
        }

        /**
         * Records the fragment instance actually shown at this position. FragmentPagerAdapter may
         * reuse one already in the manager instead of the one from getItem, and saving state must
         * read from the displayed instance.
         */
        @Override
        public void                         setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            Fragment fragment = (Fragment) object;

            TabContainer tabContainer = mFragments.get(position);
            tabContainer.updateMainFragment(fragment);
        }

        /**
         * Overrides the default detach with a remove, without calling super, and opens the
         * transaction lazily on the first removal of an update.
         */
        @Override
        public void                         destroyItem(ViewGroup container, int position, Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            mCurTransaction.remove((Fragment) object);
        }

        @Override
        public void                         finishUpdate(ViewGroup container) {
            // super commits the base class's own transaction. The removals are then committed
            // allowing state loss and executed at once, and the field is reset so the next update
            // starts a new transaction.
            super.finishUpdate(container);
            if (mCurTransaction != null) {
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        }
    }

}
