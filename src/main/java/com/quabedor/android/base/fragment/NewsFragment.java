/*
 * Shows a two-tab news screen in which a ViewPager of list fragments is kept in step with a tab
 * bar, and a detail container takes the pager's place when an item is picked. The lists report
 * picks through onItemSelected, which puts a FragmentDetailPager on the back stack and moves to
 * navigation level 1. At level 1, goBack pops it and returns to level 0; at level 0 it first asks
 * for a confirming toast before letting the host close. The selected tab index and the navigation
 * level are the shared state: onSaveInstanceState saves them and onCreate reads them back before
 * onCreateView uses them. The host activity must implement Callbacks, which onAttach checks,
 * because mCallbacks is called during view creation, resume, pause and back handling.
 */
package com.quabedor.android.base.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.base.business.Edito;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.FragmentManagerProxy;
import com.quabedor.android.base.widget.TabBar;
import com.quabedor.android.common.navigation.IBackManager;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.navigation.IFragmentPager;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing the news tabs (edito and actu TV) and their detail pager.
 * <p />
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class NewsFragment extends Fragment implements
		EditoListFragment.Callbacks, ActuTvListFragment.Callbacks,
		IBackManager, ActionBar.TabListener, IFragmentPager {

	public static final String ARG_ACTIONBAR_TAB_STATES = "tabstates";
	/**
	 * Bundle key under which onSaveInstanceState stores mSelectedTabIndex and onCreate reads it
	 * back.
	 */
	public static final String ARG_ACTIONBAR_SELECTED_INDEX = "selectedindex";

	@Inject
	IConfigManagerService mConfigManagerService;

	/**
	 * Bundle key for mNavigationLevel, where 0 shows the tab pager and 1 shows the detail
	 * container.
	 */
	private static final String ARG_NAVIGATION_LEVEL = "NavigationLevel";

	/**
	 * The fragment's current callback object, which is notified of navigation
	 * changes.
	 */
	public Callbacks mCallbacks;

	/**
	 * Callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of navigation
	 * changes.
	 */
	public interface Callbacks {
		/**
		 * Receives 0 or 1 from onCreateView, displayDetailView and goBack.
		 */
		public void onNavigationLevelChanged(int level);

		public void onTabChanged();

		/**
		 * onResume passes this fragment here, and so does goBack after it leaves the detail view;
		 * onPause calls the paused counterpart.
		 */
		public void onFragmentDetailPagerResumed(IFragmentPager fragmentPager);

		public void onFragmentDetailPagerPaused(IFragmentPager fragmentPager);
	}

	/**
	 * The field initializer has already set 0, so a subclass chooses its starting tab by
	 * overriding getDefaultSelectedTabIndex. A value restored in onCreate still takes precedence.
	 */
	public NewsFragment() {
		mSelectedTabIndex = getDefaultSelectedTabIndex();
	}

	/**
	 * Pairs a tab with the fragment shown on the matching pager page. addTabs rebinds the tab with
	 * setTab each time the view is rebuilt, while the fragment is kept.
	 */
	public class TabContainer {
		ActionBar.Tab mTab;
		Fragment mMainFragment;

		public TabContainer(ActionBar.Tab tab, Fragment mainFragment) {
			this.mTab = tab;
			this.mMainFragment = mainFragment;
		}

		/**
		 * These arguments are only applied later, when setMainFragment is given a fragment.
		 */
		public TabContainer(Bundle args) {
			this.mArgs = args;
		}

		public ActionBar.Tab getTab() {
			return mTab;
		}

		public void setTab(ActionBar.Tab tab) {
			this.mTab = tab;
		}

		Bundle mArgs;

		public Fragment getMainFragment() {
			return mMainFragment;
		}

		/**
		 * Unlike updateMainFragment, this also hands the stored arguments to the new fragment.
		 */
		public void setMainFragment(Fragment mainFragment) {
			this.mMainFragment = mainFragment;
			if (null != mArgs) {
				this.mMainFragment.setArguments(mArgs);
			}
		}

		/**
		 * The pager adapter uses this to record the instance it actually shows, without touching
		 * its arguments.
		 */
		public void updateMainFragment(Fragment f) {
			this.mMainFragment = f;
		}

		public void onSaveInstanceState(Bundle outState) {
			if (this.mMainFragment != null) {
				this.mMainFragment.onSaveInstanceState(outState);
			}
		}
	};

	protected TabBar actionBar;

	protected int mNavigationLevel;
	protected int mSelectedTabIndex = 0;

	ViewPager viewPager;
	FrameLayout mDetailContentView;

	/**
	 * A swipe selects the matching tab, and onTabSelected then stores the new index in
	 * mSelectedTabIndex.
	 */
	ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			actionBar.setSelectedNavigationItem(position);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters here: actionBar must be found before addTabs uses it, and tabs must be
		// filled before the adapter takes that same list. The restored level then picks the
		// visible view; for example, level 1 hides the pager and shows the detail container in
		// standard navigation mode.
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		mDetailContentView = (FrameLayout) view
				.findViewById(R.id.fragment_news_detail_content);
		actionBar = (TabBar) view.findViewById(R.id.tabbar_news);
		addTabs(getActivity());
		viewPager = (ViewPager) view.findViewById(R.id.news_tab_pager);
		mPagerAdapter = new NewsFragmentPagerAdapter(getFragmentManager(), tabs);
		viewPager.setAdapter(mPagerAdapter);

		actionBar.setSelectedNavigationItem(mSelectedTabIndex);
		viewPager.setCurrentItem(mSelectedTabIndex);
		if (mNavigationLevel == 0) {
			viewPager.setVisibility(View.VISIBLE);
			mDetailContentView.setVisibility(View.GONE);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		} else {
			viewPager.setVisibility(View.GONE);
			mDetailContentView.setVisibility(View.VISIBLE);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}

		mCallbacks.onNavigationLevelChanged(mNavigationLevel);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each value is read only if it was saved, so the default tab index and level 0 stay in
		// place otherwise.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(ARG_ACTIONBAR_SELECTED_INDEX)) {
				mSelectedTabIndex = savedInstanceState
						.getInt(ARG_ACTIONBAR_SELECTED_INDEX);
			}
			if (savedInstanceState.containsKey(ARG_NAVIGATION_LEVEL)) {
				mNavigationLevel = savedInstanceState.getInt(ARG_NAVIGATION_LEVEL);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARG_ACTIONBAR_SELECTED_INDEX, mSelectedTabIndex);
		// Current Navigation level
		outState.putInt(ARG_NAVIGATION_LEVEL, mNavigationLevel);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		// Stored until onDetach sets it back to null.
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The listener is attached here and onResume attaches it again; onDestroyView removes it.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewPager.setOnPageChangeListener(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// removeTabs also empties tabs, so the next addTabs creates new list fragments.
		removeTabs(getActivity());
		mCallbacks = null;
	}

	protected void addTabs(Activity activity) {
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// The list is empty on first creation and after onDetach. When the view is rebuilt without
		// detaching, the existing list fragments are kept and only fresh Tab objects are bound to
		// them.
		boolean createNewTabs = (this.tabs.size() == 0);

		// The index is copied first so the restored selection is reapplied at the end, even if tab
		// callbacks during addTab change mSelectedTabIndex.
		int selectedIndex = mSelectedTabIndex;

		ActionBar.Tab tab0 = actionBar.newTab().setTabListener(this);
		// The label of the first tab depends on the app's package name, which is compared ignoring
		// case.
		if (activity.getPackageName().equalsIgnoreCase(
				"com.quabedor.android.explorimmo")) {
			tab0.setText(R.string.title_tips);
		} else {
			tab0.setText(R.string.title_edito);
		}

		if (createNewTabs) {
			TabContainer container = new TabContainer(tab0, new EditoListFragment());
			this.tabs.add(container);
		} else {
			tabs.get(0).setTab(tab0);
		}
		actionBar.addTab(tab0);

		ActionBar.Tab tab1 = actionBar.newTab().setText(R.string.title_actutv)
				.setTabListener(this);
		if (createNewTabs) {
			TabContainer container = new TabContainer(tab1, new ActuTvListFragment());
			this.tabs.add(container);
		} else {
			tabs.get(1).setTab(tab1);
		}
		actionBar.addTab(tab1);

		actionBar.setSelectedNavigationItem(selectedIndex);
	}

	protected void removeTabs(Activity activity) {
		// We maintain a list of tabs.
		for (TabContainer container : this.tabs) {
			actionBar.removeTab(container.getTab());
		}
		this.tabs.clear();
		// Standard navigation mode returns only once no tab is left on the bar.
		if (null != actionBar && actionBar.getTabCount() == 0) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}

	/**
	 * Builds a detail pager over the whole list, starting at index and holding items.size() pages.
	 * For example, tapping the third of five editos passes 2 and 5. The replace is added to the
	 * back stack so that popBackStack in goBack removes it.
	 */
	protected <T extends Parcelable> void displayDetailView(List<T> items, int index,
			Class detailClass, int currentPagerItem) {
		FragmentManager fragmentManager = getFragmentManager();

		FragmentDetailPager mFragmentPager = FragmentDetailPager.newInstance(
				detailClass, null, items, index, items.size());

		// Load the details fragment
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_news_detail_content, mFragmentPager);
		transaction.addToBackStack(null);
		transaction.commit();
		mNavigationLevel = 1;
		mCallbacks.onNavigationLevelChanged(mNavigationLevel);

		viewPager.setVisibility(View.GONE);
		mDetailContentView.setVisibility(View.VISIBLE);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	/**
	 * Callback method from ActuTVListFragment indicating that the item at the
	 * given position was selected.
	 */
	@Override
	public void onItemSelected(List<ActuTV> items, ActuTV item, int pos) {
		// Both list callbacks lead to the same detail flow and differ only in the detail fragment
		// class.
		displayDetailView(items, pos, ActuTvDetailFragment.class, 1);
	}

	/**
	 * Callback method from EditoListFragment indicating that the item at the
	 * given position was selected.
	 */
	@Override
	public void onItemSelected(List<Edito> items, Edito item, int pos) {
		displayDetailView(items, pos, EditoDetailFragment.class, 0);
	}

	protected NewsFragmentPagerAdapter mPagerAdapter;

	@Override
	public IBackManagerState goBack() {

		// Level 1 means a detail pager is showing, so this pops it, shows the pager and tabs again
		// and reselects the saved tab.
		if (mNavigationLevel == 1) {
			// back to list
			mCallbacks.onTabChanged();
			getFragmentManager().popBackStack();
			viewPager.setVisibility(View.VISIBLE);
			mDetailContentView.setVisibility(View.GONE);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			mNavigationLevel = 0;
			mCallbacks.onNavigationLevelChanged(mNavigationLevel);
			// This is cleared so the next back press on the list asks for confirmation again. At
			// level 0, a first press returns DisplayToast and sets the flag, and a second press
			// returns CallSuper; selecting a tab in between clears it.
			confirmBack = false;
			actionBar.setSelectedNavigationItem(mSelectedTabIndex);

			mCallbacks.onFragmentDetailPagerResumed(this);
			// back already handled here
			return IBackManagerState.IBackManagerStateDontCallSuper;
		} else if (confirmBack) {
			// we can close the activty.
			return IBackManagerState.IBackManagerStateCallSuper;
		} else {
			// display toast to ask for confirm
			confirmBack = true;
			return IBackManagerState.IBackManagerStateDisplayToast;
		}

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			android.app.FragmentTransaction fragmentTransaction) {
		// viewPager is null until onCreateView assigns it, so selections made before then are
		// ignored.
		if (viewPager != null) {
			confirmBack = false;

			// Find
			int newSelectedIndex = -1;
			// Tabs are matched by identity against the Tab objects bound in addTabs, so a tab that
			// is not in the list leaves the selection unchanged.
			for (int i = 0; i < this.tabs.size(); i++) {
				if (this.tabs.get(i).getTab() == tab) {
					newSelectedIndex = i;
					break;
				}
			}
			// Update
			if (newSelectedIndex != -1) {
				mSelectedTabIndex = newSelectedIndex;
				viewPager.setCurrentItem(mSelectedTabIndex);
				actionBar.setTitle(tab.getText());
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			android.app.FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			android.app.FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// notify the activity
		mCallbacks.onFragmentDetailPagerResumed(this);

		// restore pager listener and current page
		viewPager.setOnPageChangeListener(pageChangeListener);
		// This moves the pager back to the saved tab after a resume.
		viewPager.setCurrentItem(mSelectedTabIndex);
	}

	@Override
	public void onPause() {
		super.onPause();
		// notify the activity
		mCallbacks.onFragmentDetailPagerPaused(this);
	}

	@Override
	public void willBeRemoved() {
		// Detaching the listener and adapter stops the pager from calling back into this fragment
		// once it is removed.
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
			mPagerAdapter = null;
			viewPager.setAdapter(mPagerAdapter);
		}
	}

	protected List<TabContainer> tabs = new ArrayList<TabContainer>();

	private boolean confirmBack;

	/**
	 * Subclasses override this to start on another tab.
	 */
	protected int getDefaultSelectedTabIndex() {
		return 0;
	}

	// Pager adapter that removes destroyed fragments instead of detaching them,
	// going through a single FragmentManagerProxy.
	public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

		/**
		 * This holds the same proxy given to the superclass, so removals from destroyItem go
		 * through the same manager as the base adapter's work.
		 */
		private final FragmentManager mFragmentManager;
		private FragmentTransaction mCurTransaction = null;
		private final List<TabContainer> mFragments;

		public NewsFragmentPagerAdapter(FragmentManager fm,
				List<TabContainer> fragments) {
			this(new FragmentManagerProxy(fm), fragments);
		}

		private NewsFragmentPagerAdapter(FragmentManagerProxy proxy,
				List<TabContainer> fragments) {
			super(proxy);
			mFragmentManager = proxy;
			mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions beyond the list return null.
			if (mFragments != null && position < mFragments.size()) {
				return mFragments.get(position).getMainFragment();
			}
			return null;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			Fragment f = (Fragment) object;
			// Records the fragment instance the pager really displays, which may not be the one
			// first stored in the container.
			mFragments.get(position).updateMainFragment(f);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the fragment rather than detaching it. All removals within one update share
			// a single transaction.
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			mCurTransaction.remove((Fragment) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			// Commits the removals after the base class has finished its own work, allowing state
			// loss. It then runs the pending transactions right away so the next update starts
			// from a settled manager.
			if (mCurTransaction != null) {
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}
	}
}
