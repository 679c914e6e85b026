/*
 * Shows a swipeable pager of detail fragments, one page per item, with the items taken from a data
 * provider that the host activity returns for a key, or else from a list passed in the arguments.
 * The host activity must implement Callbacks. onAttach stores it, onCreate reads the arguments or
 * the saved state and asks for the provider, and onCreateView builds the pager and its adapter
 * through updateAdapter. When a page is selected, the stored position, the action bar title and
 * the options menu are updated, and near the end of the provider's list the provider is asked to
 * load more. The inner adapter maps positions to the live page fragments so that menu and title
 * handling can reach the current page.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quabedor.android.base.R;
import com.quabedor.android.base.misc.FragmentManagerProxy;
import com.quabedor.android.base.widget.CustomLinePageIndicator;
import com.quabedor.android.common.navigation.IDataProvider;
import com.quabedor.android.common.navigation.IFragmentPager;

import fr.solnera.android.core.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentDetailPager<Item extends Parcelable> extends Fragment implements ViewPager.OnPageChangeListener, IFragmentPager {

	/**
	 * newInstance, onCreate and onSaveInstanceState share these keys, and the item, position and
	 * max-size keys are also reused for the arguments of each page fragment.
	 */
	public static final String TAG = "FragmentDetailPager";
	public static final String ARG_FRAGMENT_CLASS_NAME = "fragclassname";
	public static final String ARG_PROVIDER_KEY = "providerkey";
	public static final String ARG_ITEM_LIST_KEY = "list";
	public static final String ARG_ITEM_POSITION_KEY = "position";
	public static final String ARG_ITEM_KEY = "item";
	public static final String ARG_MAX_SIZE_LIST_KEY = "maxsize";

	ViewPager viewPager;
	CustomLinePageIndicator pageIndicator;
	private FragmentDetailPagerAdapter mPagerAdapter;
	/**
	 * When non-null, the provider takes precedence over mItems both for the page count and for the
	 * item each page shows.
	 */
	IDataProvider<Item> mDataProvider;
	private Callbacks mCallbacks;

	private String mProviderKey;
	private List<Item> mItems;
	private String fragmentClassName;
	/**
	 * Index of the selected page, which onResume and updateAdapter reapply to the pager;
	 * onOptionsItemSelected and onCreateOptionsMenu use it to find the page that handles the menu.
	 */
	private int mItemPosition;
	/**
	 * Only passed through to each page's arguments; the page count does not depend on it.
	 */
	private int mMaxSizeList = 0;
	Resources resources;

	/**
	 * Any data change rebuilds the whole adapter, and the list handed to the callback is ignored.
	 */
	IDataProvider.IDataChangedListener<Item> dataChangedListener = new IDataProvider.IDataChangedListener<Item>() {
		@Override
		public void onDataChanged(List<Item> items) {
			updateAdapter();
		}

	};

    /**
     * The adapter holds this handler only through a WeakReference, so this field is what keeps it
     * reachable while the pager lives.
     */
    private OnFragmentCreated onFragmentCreatedHandler = new OnFragmentCreated() {

        @Override
        public void onFragmentCreated(Fragment fragment, int position) {
            // The menu is delegated to the page at mItemPosition, so only that page's creation
            // needs a menu refresh.
            if (position == mItemPosition)
                updateMenu();

        }

        @Override
        public void onTitleChanged(DetailFragment fragment, String title) {
            // Titles from pages that are not current are ignored, and nothing happens once this
            // fragment is detached or has no adapter.
            if (FragmentDetailPager.this.isAdded() && getActivity() != null && mPagerAdapter != null) {

                Fragment f = mPagerAdapter.getCreatedItem(viewPager.getCurrentItem());
                if (f == fragment && title != null) {
                    mCallbacks.setActionBarTitle(title);
                }
            }

        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast, because every later step calls back into the activity.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        mCallbacks = (Callbacks) activity;
        resources = activity.getResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCallbacks.onFragmentDetailPagerResumed(this);
        // Registered again on each resume, and the provider listener is cleared again in onPause.
        pageIndicator.setOnPageChangeListener(this);
        viewPager.setCurrentItem(mItemPosition);
        if (mDataProvider != null) {
            mDataProvider.setDataChangedListener(dataChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCallbacks.onFragmentDetailPagerPaused(this);
        if (mDataProvider != null) {
            mDataProvider.setDataChangedListener(null);
        }
    }

	/**
	 * Clears the listeners and sets a null adapter, so the pager destroys its page fragments
	 * before this fragment goes away; the null check lets it run after onDestroyView.
	 */
	public void willBeRemoved() {
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
			pageIndicator.setOnPageChangeListener(null);
			mPagerAdapter = null;
			viewPager.setAdapter(mPagerAdapter); // force to onDetach all
													// fragments
		}
	}

	@Override
	public void onDestroyView() {
		viewPager.setOnPageChangeListener(null);
		pageIndicator.setOnPageChangeListener(null);
		viewPager = null;
		super.onDestroyView();
	}

	/**
	 * The items are copied into an ArrayList because Bundle only stores parcelable lists of that
	 * type; with null items no list key is written and mItems stays null.
	 */
	public static <Item extends Parcelable> FragmentDetailPager<Item> newInstance(Class fragmentClass,String providerKey, List<Item> items, int itemPosition, int maxSize) {
		FragmentDetailPager<Item> fragment = new FragmentDetailPager<Item>();
		Bundle args = new Bundle();
		args.putString(ARG_FRAGMENT_CLASS_NAME, fragmentClass.getName());
		args.putString(ARG_PROVIDER_KEY, providerKey);
		args.putInt(ARG_ITEM_POSITION_KEY, itemPosition);
		args.putInt(ARG_MAX_SIZE_LIST_KEY, maxSize);
		if (items != null) {
			ArrayList<Item> itemslist = new ArrayList<Item>();
			itemslist.addAll(items);
			args.putParcelableArrayList(ARG_ITEM_LIST_KEY, itemslist);
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The provider is fetched again on each call. The count is the provider's item count when a
	 * provider exists, else the size of mItems: a provider with 5 items gives 5 pages even if
	 * mItems holds 10. A new adapter replaces the old one each time.
	 */
	private void updateAdapter() {
		mDataProvider = (IDataProvider<Item>) mCallbacks.onNeedDataProvider(mProviderKey);
		if (mDataProvider != null)

			mDataProvider.setDataChangedListener(dataChangedListener);
		int totalItems = 0;
		if (mDataProvider == null) {
			if (mItems != null) {
				totalItems = mItems.size();
			}
		} else {
			if (mDataProvider.getItems() != null) {
				totalItems = mDataProvider.getItems().size();
			}
		}
		mPagerAdapter = new FragmentDetailPagerAdapter(getFragmentManager(), getActivity(), fragmentClassName, mDataProvider, mItems, totalItems, mMaxSizeList, onFragmentCreatedHandler);
		viewPager.setAdapter(mPagerAdapter);

		pageIndicator.setCentered(true);
		pageIndicator.setStrokeWidth(10);
		pageIndicator.setGapWidth(10);
		pageIndicator.setSelectedColor(resources.getColor(R.color.grey_999999));
		pageIndicator.setUnselectedColor(resources.getColor(R.color.grey_separator));
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(this);

		// The indicator is shown only when the host allows it and there are at least two pages.
		if (((Callbacks) mCallbacks).onShouldShowViewPagerIndicator()) {
			if (mPagerAdapter.getCount() > 1)
				pageIndicator.setVisibility(View.VISIBLE);
			else
				pageIndicator.setVisibility(View.GONE);
		} else
			pageIndicator.setVisibility(View.GONE);
		// Reselects the stored page after the new adapter is set.
		viewPager.setCurrentItem(mItemPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_detail_pager, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.info_detail_pager);
		// Turns off view state saving on the project's ViewPager subclass, so the restored page
		// comes from mItemPosition.
		if (viewPager instanceof com.quabedor.android.base.misc.ViewPager) {
			com.quabedor.android.base.misc.ViewPager vp2 = (com.quabedor.android.base.misc.ViewPager) viewPager;
			vp2.setShouldSaveInstanceState(false);
		}
		// With a limit of 1, at most the current page and one neighbour on each side stay
		// instantiated, which bounds the adapter's position map.
		viewPager.setOffscreenPageLimit(1);
		pageIndicator = (CustomLinePageIndicator) v.findViewById(R.id.page_indicator);
		// Must come after pageIndicator is found, because updateAdapter configures the indicator.
		updateAdapter();
		setHasOptionsMenu(true);
		return v;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state is preferred over the arguments; both use the same keys.
		Bundle args = savedInstanceState;
		if (args == null)
			args = getArguments();
		if (args != null) {
			if (args.containsKey(ARG_FRAGMENT_CLASS_NAME))
				fragmentClassName = args.getString(ARG_FRAGMENT_CLASS_NAME);
			if (args.containsKey(ARG_PROVIDER_KEY))
				mProviderKey = args.getString(ARG_PROVIDER_KEY);
			if (args.containsKey(ARG_ITEM_LIST_KEY))
				mItems = args.getParcelableArrayList(ARG_ITEM_LIST_KEY);
			if (args.containsKey(ARG_ITEM_POSITION_KEY))
				mItemPosition = args.getInt(ARG_ITEM_POSITION_KEY);
			if (args.containsKey(ARG_MAX_SIZE_LIST_KEY))
				mMaxSizeList = args.getInt(ARG_MAX_SIZE_LIST_KEY);
		}

		// Relies on mCallbacks, which onAttach sets before onCreate runs.
		mDataProvider = (IDataProvider<Item>) mCallbacks.onNeedDataProvider(mProviderKey);
		if (mDataProvider != null) {

			mDataProvider.setDataChangedListener(dataChangedListener);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ARG_FRAGMENT_CLASS_NAME, fragmentClassName);
		outState.putString(ARG_PROVIDER_KEY, mProviderKey);
		outState.putInt(ARG_ITEM_POSITION_KEY, mItemPosition);
		outState.putInt(ARG_MAX_SIZE_LIST_KEY, mMaxSizeList);
		if (mItems != null) {
			ArrayList<Item> itemslist = new ArrayList<Item>();
			itemslist.addAll(mItems);
			outState.putParcelableArrayList(ARG_ITEM_LIST_KEY, itemslist);
		}
	}

	/**
	 * Like FragmentPagerAdapter, but destroyItem removes pages rather than detaching them, and the
	 * live pages are tracked by position.
	 */
	public class FragmentDetailPagerAdapter extends FragmentPagerAdapter {
		private final FragmentManager mFragmentManager;
		private Context mContext;
		private String mFragmentClassName;
		private IDataProvider<Item> mDataProvider;
		private java.util.List<Item> mItems;
		private int mSizeList;
		private int mMaxSizeList;
		private WeakReference<OnFragmentCreated> mListener;
		private FragmentTransaction mCurTransaction = null;

		private Map<String, Fragment> mUndestroyedFragments;

		public FragmentDetailPagerAdapter(FragmentManager fragmentManager, Context context, String fragmentClassName, IDataProvider<Item> dataProvider, java.util.List<Item> items, int size, int maxSizeList, OnFragmentCreated listener) {
			this(new FragmentManagerProxy(fragmentManager), context, fragmentClassName, dataProvider, items, size, maxSizeList, listener);
		}

		// the same proxy backs both the base adapter and our own transactions
		private FragmentDetailPagerAdapter(FragmentManagerProxy proxy, Context context, String fragmentClassName, IDataProvider<Item> dataProvider, java.util.List<Item> items, int size, int maxSizeList, OnFragmentCreated listener) {
			super(proxy);
			// The same proxy backs both the base adapter and this adapter's removal transactions.
			mFragmentManager = proxy;
			mContext = context;
			mFragmentClassName = fragmentClassName;
			mDataProvider = dataProvider;
			mItems = items;
			mSizeList = size;
			mMaxSizeList = maxSizeList;
			mListener = new WeakReference<OnFragmentCreated>(listener);
			mUndestroyedFragments = new HashMap<String, Fragment>();
		}

		/**
		 * Uses the adapter's provider field, whose items replace the passed list when it is set.
		 * Returns null when the position is past the end of the list. The class named by
		 * fragmentClassName must extend DetailFragment.
		 */
		private DetailFragment createFragment(Context context, String fragmentClassName, IDataProvider<Item> dataProvider, List<Item> items, int maxSizeList, int position) {
			if (mDataProvider != null)
				items = mDataProvider.getItems();

			if (items != null) {
				if (position < items.size()) {
					Bundle args = new Bundle();
					Item item = items.get(position);
					args.putParcelable(ARG_ITEM_KEY, item);
					args.putInt(ARG_ITEM_POSITION_KEY, position);
					args.putInt(ARG_MAX_SIZE_LIST_KEY, maxSizeList);

					DetailFragment fragment = (DetailFragment) DetailFragment.instantiate(context, fragmentClassName);
					fragment.setArguments(args);

					return fragment;
				}
			}
			return null;

		}

		@Override
		public DetailFragment getItem(int position) {

			// Called by the base adapter only when no fragment for this position is already in the
			// fragment manager.
			DetailFragment fragment = createFragment(mContext, mFragmentClassName, mDataProvider, mItems, mMaxSizeList, position);
			if (fragment != null) {
				fragment.setTitleChangedListener(mListener.get());
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The base either reuses an existing fragment or calls getItem. The map is keyed by
			// the position as a string, so a position maps to its latest instance.
			Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
			mUndestroyedFragments.put("" + position, createdFragment);

			if (mListener != null && mListener.get() != null)
				mListener.get().onFragmentCreated(createdFragment, position);
			return createdFragment;

		}

		/**
		 * Returns null for any position that is not currently instantiated.
		 */
		public DetailFragment getCreatedItem(int position) {
			return (DetailFragment) mUndestroyedFragments.get("" + position);
		}

		@Override
		public int getCount() {
			// Fixed when the adapter is built, so data changes show only after updateAdapter
			// creates a new adapter.
			return mSizeList;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			DetailFragment cur = (DetailFragment) object;
			if (cur == null) {
				Log.v(TAG, "no fragment to set");
			} else {
				// Points the page that becomes primary at the title listener, so its later title
				// changes reach onTitleChanged.
				cur.setTitleChangedListener(mListener.get());
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}

			// Removing rather than detaching drops the fragment; all removals in one pager update
			// share a single transaction.
			mCurTransaction.remove((Fragment) object);

			mUndestroyedFragments.remove("" + position);

		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			if (mCurTransaction != null) {
				// Allows the commit even after the activity's state is saved.
				// executePendingTransactions then applies the removals at once, before the next
				// instantiateItem looks fragments up.
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}
	}

	public DetailFragment getCurrentDetailFragment() {
		// Null when the selected page is not instantiated.
		return mPagerAdapter.getCreatedItem(mItemPosition);
	}

	public DetailFragment getDetailFragment(int position) {
		return mPagerAdapter.getCreatedItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		if (mDataProvider != null) {
			// With a provider, an index above the item count falls back to 0: with 5 items, index
			// 7 gives 0 and index 3 stays 3.
			mItemPosition = index > mDataProvider.getItems().size() ? 0 : index;
		} else {
			mItemPosition = index;
		}
		DetailFragment fragment = mPagerAdapter.getCreatedItem(mItemPosition);
		if (fragment != null) {
			CharSequence actionBarTitle = fragment.getTitle();
			if (actionBarTitle != null) {
				mCallbacks.setActionBarTitle(actionBarTitle);
			}
			Log.v(TAG, "PAGE SELECTED " + mItemPosition);
			// Rebuilds the options menu so it is delegated to the newly selected page.
			getActivity().invalidateOptionsMenu();
			AdDetailFragment.moreData = false;

		}
		mCallbacks.onItemSelected(mItemPosition);
		if (mDataProvider != null) {

			List<Item> its = mDataProvider.getItems();
			// Asks for more data when on one of the last two pages: with 10 items, selecting page
			// 8 or 9 calls loadNextData.
			if(mItemPosition >= (its.size()-2)){
				mDataProvider.loadNextData();
			}
			
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Menu items come from the current page; with no adapter or no live page, only the base
		// menu is created.
		if (mPagerAdapter != null) {
			Fragment fragment = mPagerAdapter.getCreatedItem(mItemPosition);
			if (fragment != null)
				fragment.onCreateOptionsMenu(menu, inflater);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false, meaning not handled, when there is no adapter or no live current page.
		if (mPagerAdapter == null)
			return false;
		Fragment fragment = mPagerAdapter.getCreatedItem(mItemPosition);
		if (fragment == null)
			return false;

		return fragment.onOptionsItemSelected(item);

	}

	private void updateMenu() {
		// A background thread posts invalidateOptionsMenu back to the UI thread. If getActivity
		// returns null because the fragment is detached, nothing is posted, and exceptions are
		// only logged.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					final Activity currentActivity = getActivity();

					if (currentActivity != null) {

						currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (currentActivity != null)
									currentActivity.invalidateOptionsMenu();
							}
						});

					}
				} catch (Exception e) {
					Log.v(TAG, "Error while updating menu");
				}
			}
		};
		t.start();
	}

	/**
	 * Contract for the host activity, checked in onAttach.
	 */
	public interface Callbacks {

        void setActionBarTitle(int resId);

		void setActionBarTitle(CharSequence title);

		boolean onShouldShowViewPagerIndicator();

        /**
         * May return null, in which case the item list from the arguments feeds the pages.
         */
        IDataProvider<?> onNeedDataProvider(String key);

		void onItemSelected(int itemId);

        /**
         * Called from onPause and onResume, so the host can tell when this pager is in front.
         */
        void onFragmentDetailPagerPaused(IFragmentPager pager);
        void onFragmentDetailPagerResumed(IFragmentPager pager);

	}

	/**
	 * Combines page-created notices with title changes, so that one handler serves both the
	 * adapter and each page.
	 */
	public interface OnFragmentCreated extends DetailFragment.TitleChangedListener {
		void onFragmentCreated(Fragment fragment, int position);

	}
}
