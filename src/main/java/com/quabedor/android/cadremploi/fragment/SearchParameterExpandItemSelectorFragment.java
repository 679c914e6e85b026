/*
 * Shows one search parameter's items as an expandable list of groups and sub-items. It keeps the
 * chosen item values in mSelectedValues and their lowercased titles in mBatchValues. onCreate
 * loads the items for the parameter key, seeds both lists from saved state or arguments, and
 * builds the adapter with both listeners. onActivityCreated attaches the adapter and click
 * handlers, then calls updateUI to restore check marks. Click handlers change both lists together
 * and report them through the listener interface declared in SearchParameterItemSelectorFragment;
 * onPause reports both lists again.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.widget.searchengine.GenericField;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.adapter.SearchParameterExpandListAdapter;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.google.inject.Inject;

import fr.solnera.android.core.business.ParameterItem;

import java.util.ArrayList;
import java.util.List;

public class SearchParameterExpandItemSelectorFragment extends Fragment {
	public static final String TAG = "SearchParameterExpandItemSelectorFragment";


	/**
	 * Bundle keys shared with the flat selector fragment, which declares the same strings.
	 */
	public static final String BATCH_VALUES_KEY = "BATCH_VALUES_KEY";
	public static final String SELECTED_VALUES_KEY = "SELECTED_VALUES_KEY";
	public static final String CHOICE_SINGLE_MODE_KEY = "CHOICE_SINGLE_MODE_KEY";
	public static final String CHOICE_BACK_MODE_KEY = "CHOICE_BACK_MODE_KEY";
	public static final String UNCKECK_ALLOW_IN_SINGLE_MODE_KEY = "UNCKECK_ALLOW_IN_SINGLE_MODE_KEY";
	public static final String SELECT_ALL_ENABLE_KEY = "SELECT_ALL_ENABLE_KEY";
	public static final String PARAMETER_KEY = "PARAMETER_KEY";
	public static final String TITLES_KEY = "TITLES_KEY";
	public static final String PATH_KEY = "PATH_KEY";
	public static final String INTENT_SELECTOR_ITEM_KEY = "INTENT_SELECTOR_ITEM_KEY";


	@Inject
	IConfigManagerService mConfigManagerService;

	private int mParameterTabIndex;
	/**
	 * -1 means no mode is chosen, and updateUI then leaves the list's mode untouched; onCreate
	 * replaces it whenever arguments or a saved state exist.
	 */
	private int mChoiceMode = -1;

	private String mParameterType;

	private TextView mTitleTextView;

	private String mTitle;

	private List<ParameterItem> mRootItems;

	private SearchParameterExpandListAdapter mAdapter;

	/**
	 * Item values of the current selection, taken from SELECTED_VALUES_KEY and handed to the
	 * adapter; it stays null when that key is absent.
	 */
	private ArrayList<String> mSelectedValues;
	
	/**
	 * Filled in onCreate with the titles of the values already selected.
	 */
	private ArrayList<String> mBatchValues = new ArrayList<String>();


	protected GenericField.OnDataChangeListener mOnDataChangeListener;
	protected GenericField.OnBatchDataChangeListener mBatchDataChangeListener;

	private SearchParameterItemSelectorFragment.OnSearchParameterItemSelectorListener mCallback;

	private ExpandableListView mExpandableListView;
	
	 @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        
	        // Only the arguments are saved, so a restore in onCreate rebuilds from the same keys
	        // it would read on first creation.
	        outState.putAll(getArguments());
	        
	    }
	 
	 @Override
	 public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 try {
			 mCallback = (SearchParameterItemSelectorFragment.OnSearchParameterItemSelectorListener) activity;
		 } catch (ClassCastException e) {
			 throw new ClassCastException(activity.toString() + " must implement OnSearchParameterItemSelectorListener");
		 }
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_parameter_expand_item_selector, container, false);
		mTitleTextView = (TextView) view.findViewById(R.id.search_param_title);
		mExpandableListView = (ExpandableListView) view.findViewById(R.id.expandList);
		return view;
	}

	/**
	 * Sets the list's choice mode, then checks rows to match mSelectedValues. With select-all
	 * enabled, row 0 is the select-all row and items start at row 1. Items with sub-items are
	 * never checked here but still advance the index. For example, with roots a, b (has sub-items)
	 * and c, select-all off and selection [c], rows 0 and 2 are set to false and true and row 1 is
	 * skipped. The index counts one row per root item, which matches list positions while no group
	 * is expanded.
	 */
	private void updateUI() {


		if (mChoiceMode >= 0)
			mExpandableListView.setChoiceMode(mChoiceMode);

		if (mSelectedValues != null) {
			boolean needsToCheckItems = true;
			int initialIndex = 0;
			if (mAdapter.isSelectAllEnabled()) {
				initialIndex = 1;
				// If ParameterItem.totalNumberOfItems returns the selection's size, only the
				// select-all row is checked and the per-item loop is skipped.
				int number = ParameterItem.totalNumberOfItems(mRootItems, mSelectedValues);
				if (number == mSelectedValues.size()) {
					needsToCheckItems = false;
					mExpandableListView.setItemChecked(0, true);
				}
			}
			if (needsToCheckItems && mRootItems != null) {
				int index = initialIndex;
				for (ParameterItem item : mRootItems) {
					if (!item.hasSubItems())
						mExpandableListView.setItemChecked(index, mSelectedValues.contains(item.value));
					index++;
				}
			}
		}

		mTitleTextView.setText(mTitle);

	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mOnDataChangeListener = new GenericField.OnDataChangeListener<ArrayList<String>>() {
			@Override
			public void onDataChange(ArrayList<String> selectedValues) {
				// The argument is ignored; the fragment's own mSelectedValues is sent with its tab
				// index.
				mCallback.onValuesSelected(SearchParameterExpandItemSelectorFragment.this,mParameterTabIndex, mSelectedValues);
			}
		};


		mBatchDataChangeListener = new GenericField.OnBatchDataChangeListener() {

			@Override
			public void onBatchDataChange(Object batchValues) {
				// Replaces mBatchValues with the list the adapter passes in, so later click
				// handlers edit that list. The cast throws ClassCastException if it is not an
				// ArrayList of strings.
				mBatchValues = (ArrayList<String>) batchValues;
				mCallback.onBatchValuesSelected(SearchParameterExpandItemSelectorFragment.this, mParameterTabIndex, mBatchValues);
			}
		};


		Bundle args = null;
		if (savedInstanceState == null) {
			args = getArguments();
		} else {
			args = savedInstanceState;
		}

		if (args != null) {
			mParameterTabIndex = args.getInt("TAB_INDEX");
			mParameterType = args.getString(PARAMETER_KEY);
			mRootItems =  ParameterItem.parameterItemsForKey(ExplorimmoApp.getApplication(), mParameterType);


			// Filled only when not already set, so an existing selection list is kept.
			if (mSelectedValues == null)
				mSelectedValues = args.getStringArrayList(SELECTED_VALUES_KEY);
			// Builds the title list once, root by root: a selected root's lowercased title first,
			// then the titles of its selected sub-items. For example, a root titled "Lyon" that is
			// unselected, with a selected sub-item titled "Lyon 3e", yields ["lyon 3e"].
			if (mBatchValues.isEmpty() && mSelectedValues != null && mRootItems != null) {
				for (ParameterItem item : mRootItems) {
					if (mSelectedValues.contains(item.value))
						mBatchValues.add((item.title).toLowerCase());
					if (item.hasSubItems())
						for (ParameterItem subItem : item.subItems)
							if (mSelectedValues.contains(subItem.value))
								mBatchValues.add((subItem.title).toLowerCase());
				}
			}


			// The adapter is built before the choice mode is known; setChoiceSingleMode below
			// brings it in line with the list.
			mAdapter = new SearchParameterExpandListAdapter(this.getActivity(), mRootItems, mSelectedValues);

			// Select-all is off unless SELECT_ALL_ENABLE_KEY is true.
			mAdapter.setSelectAllEnabled(args.getBoolean(SELECT_ALL_ENABLE_KEY, false));
			mAdapter.setOnDataChangeListener(mOnDataChangeListener);
			mAdapter.batchDataChangeListener = mBatchDataChangeListener;

			// One flag sets both the list's choice mode and the adapter's mode, keeping the two in
			// agreement.
			if (args.getBoolean(CHOICE_SINGLE_MODE_KEY, false)) {
				mChoiceMode =  ListView.CHOICE_MODE_SINGLE;
				mAdapter.setChoiceSingleMode(true);
			}
			else {
				mChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
				mAdapter.setChoiceSingleMode(false);
			}

			if (args.containsKey(TITLES_KEY)) {
				ArrayList<String> titles = args.getStringArrayList(TITLES_KEY);
				// Only the first title is used; an empty list would throw here.
				mTitle = titles.get(0);
			}
		}
	}

	public static SearchParameterExpandItemSelectorFragment newInstance() {
		SearchParameterExpandItemSelectorFragment fragment = new SearchParameterExpandItemSelectorFragment();

		return fragment;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Asking the parent not to intercept lets the list scroll inside a scrolling container.
		// Returning false lets the list handle the touch normally.
		mExpandableListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mExpandableListView.setAdapter(mAdapter);

		mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		// Only groups without sub-items toggle selection; a group with sub-items is left to expand
		// or collapse. Returning false keeps that default behaviour. Unlike a child click, this
		// handler notifies no listener, so the change reaches the activity on a later child click
		// or on onPause.
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				ParameterItem item = (ParameterItem) mAdapter.getGroup(groupPosition);
				if (!item.hasSubItems()) {
					if (mSelectedValues.contains(item.value)) { 
						mSelectedValues.remove(item.value);
						mBatchValues.remove((item.title).toLowerCase());
					}
					else { 
						// In single mode a new pick first clears every other value and title;
						// clicking a selected item still deselects it.
						if (mAdapter.isChoiceSingleMode()) {
							mSelectedValues.clear();
							mBatchValues.clear();
						}
						mSelectedValues.add(item.value);
						mBatchValues.add((item.title).toLowerCase());
					}
				}
				return false;
			}
		});

		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Selecting a sub-item also removes its parent group's value and title, so a group
				// and one of its sub-items are never selected together through this handler. For
				// example, picking the sub-item "Lyon 3e" under a selected "Lyon" leaves only
				// "lyon 3e" in the titles.
				ParameterItem item = (ParameterItem) mAdapter.getGroup(groupPosition);
				ParameterItem subItem = (ParameterItem) mAdapter.getChild(groupPosition, childPosition);
				if (mSelectedValues.contains(subItem.value)) {
					mSelectedValues.remove(subItem.value);
					mBatchValues.remove((subItem.title).toLowerCase());
				}
				else {
					if (mAdapter.isChoiceSingleMode()) {
						mSelectedValues.clear();
						mBatchValues.clear();
					}
					mSelectedValues.add(subItem.value);
					mBatchValues.add((subItem.title).toLowerCase());
					mSelectedValues.remove(item.value);
					mBatchValues.remove((item.title).toLowerCase());
				}
				// The adapter is refreshed first so the checks redraw, then both lists go to the
				// activity through the two listeners.
				mAdapter.notifyDataSetChanged();
				mOnDataChangeListener.onDataChange(mSelectedValues);
				mBatchDataChangeListener.onBatchDataChange(mBatchValues);
				return false;
			}
		});

		updateUI();

	}


	@Override
	public void onPause() {
		super.onPause();

		// Both lists are sent again on pause, so the activity holds the latest state even after
		// group clicks that fired no callback.
		mCallback.onValuesSelected(SearchParameterExpandItemSelectorFragment.this,mParameterTabIndex, mSelectedValues);
		mCallback.onBatchValuesSelected(SearchParameterExpandItemSelectorFragment.this,mParameterTabIndex, mBatchValues);

	}


}
