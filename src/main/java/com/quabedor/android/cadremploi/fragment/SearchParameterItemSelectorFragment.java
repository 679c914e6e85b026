/*
 * Shows one search parameter's items as a flat, single- or multi-choice list. It keeps the chosen
 * item values in mSelectedValues and their lowercased titles in mBatchValues. It also declares
 * OnSearchParameterItemSelectorListener, which all three selector fragments require their host
 * activity to implement. onCreate loads items and seeds both lists from saved state or arguments,
 * and onActivityCreated attaches the adapter and restores check marks. Each row click edits both
 * lists and reports them; onPause reports them again.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.inject.ListFragment;
import com.quabedor.android.base.widget.searchengine.GenericField;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.adapter.SearchParameterListAdapter;

import fr.solnera.android.core.business.ParameterItem;

import java.util.ArrayList;
import java.util.List;

public class SearchParameterItemSelectorFragment extends ListFragment {

	public static final String TAG = "SearchParameterItemSelectorFragment";

	public static final String CHOICE_SINGLE_MODE_KEY = "CHOICE_SINGLE_MODE_KEY";
	public static final String CHOICE_BACK_MODE_KEY = "CHOICE_BACK_MODE_KEY";
	public static final String UNCKECK_ALLOW_IN_SINGLE_MODE_KEY = "UNCKECK_ALLOW_IN_SINGLE_MODE_KEY";
	public static final String SELECT_ALL_ENABLE_KEY = "SELECT_ALL_ENABLE_KEY";
	public static final String PARAMETER_KEY = "PARAMETER_KEY";
	public static final String TITLES_KEY = "TITLES_KEY";
	public static final String SELECTED_VALUES_KEY = "SELECTED_VALUES_KEY";
	public static final String PATH_KEY = "PATH_KEY";
	public static final String INTENT_SELECTOR_ITEM_KEY = "INTENT_SELECTOR_ITEM_KEY";


	private int mParameterTabIndex;
	private int mChoiceMode = -1;

	private String mParameterType;

	private TextView mTitleTextView;


	private String mTitle;

	private List<ParameterItem> mRootItems;

	private SearchParameterListAdapter mAdapter;

	private ArrayList<String> mSelectedValues;
	
	/**
	 * Lowercased titles parallel to mSelectedValues; the batch listener can replace this list with
	 * the one the adapter passes in.
	 */
	private ArrayList<String> mBatchValues = new ArrayList<String>();

	protected GenericField.OnDataChangeListener mOnDataChangeListener;
	protected GenericField.OnBatchDataChangeListener mBatchDataChangeListener;


	/*
	 * The activity that implements this interface must handle the event
	 * when the values from the list have been selected
	 */
	private OnSearchParameterItemSelectorListener mCallback;

	/**
	 * Interface for catching an event when selecting items
	 * of a search parameter list.
	 */
	public interface OnSearchParameterItemSelectorListener {
		/**
		 * tabIndex comes from the source fragment's TAB_INDEX argument. newValues holds item
		 * values, or, from the keywords fragment, a one-element list with the typed text.
		 * newBatchValues holds the lowercased titles of the selected items.
		 */
		public void onValuesSelected( Fragment source, int tabIndex, ArrayList<String> newValues);
		public void onBatchValuesSelected(Fragment source, int tabIndex, ArrayList<String> newBatchValues);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mCallback = (OnSearchParameterItemSelectorListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSearchParameterItemSelectorListener");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saving the arguments lets onCreate rebuild from the same keys when it reads the saved
		// state instead.
		outState.putAll(getArguments());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_parameter_item_selector, container, false);
		mTitleTextView = (TextView) view.findViewById(R.id.search_param_title);
		return view;
	}

	/**
	 * Sets the choice mode, then checks rows to match mSelectedValues, with items starting at row
	 * 1 when the select-all row is enabled. Items with sub-items are skipped but still take a row
	 * index.
	 */
	private void updateUI() {

		ListView listView = getListView();

		if (mChoiceMode >= 0)
			listView.setChoiceMode(mChoiceMode);

		if (mSelectedValues != null) {
			boolean needsToCheckItems = true;
			int initialIndex = 0;
			if (mAdapter.isSelectAllEnabled()) {
				initialIndex = 1;
				// A count from ParameterItem.totalNumberOfItems equal to the selection's size
				// checks only the select-all row.
				int number = ParameterItem.totalNumberOfItems(mRootItems, mSelectedValues);
				if (number == mSelectedValues.size()) {
					needsToCheckItems = false;
					listView.setItemChecked(0, true);
				}
			}
			if (needsToCheckItems && mRootItems != null) {
				int index = initialIndex;
				for (ParameterItem item : mRootItems) {
					if (!item.hasSubItems())
						listView.setItemChecked(index, mSelectedValues.contains(item.value));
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
				// The argument is ignored; the fragment's own mSelectedValues is sent.
				mCallback.onValuesSelected(SearchParameterItemSelectorFragment.this,mParameterTabIndex, mSelectedValues);
			}
		};


		mBatchDataChangeListener = new GenericField.OnBatchDataChangeListener() {

			@Override
			public void onBatchDataChange(Object batchValues) {
				// After this, the click handler edits the list supplied by the adapter; a
				// non-ArrayList would throw ClassCastException.
				mBatchValues = (ArrayList<String>) batchValues;
				mCallback.onBatchValuesSelected(SearchParameterItemSelectorFragment.this, mParameterTabIndex, mBatchValues);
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

			if (mSelectedValues == null)
				mSelectedValues = args.getStringArrayList(SELECTED_VALUES_KEY);

			// Titles follow the order of mSelectedValues, and each value uses the first root item
			// with an equal value. Values that match no root item add nothing, because sub-items
			// are not searched. For example, selection [b, x] over roots a, b, c yields only b's
			// lowercased title.
			if (mBatchValues.isEmpty() && mSelectedValues != null && mRootItems != null) {
				for (String value : mSelectedValues) {
					for (ParameterItem item : mRootItems) {
						if (value.equals(item.value)) {
							mBatchValues.add((item.title).toLowerCase());
							break;
						}
					}
				}
			}

			mAdapter = new SearchParameterListAdapter(this.getActivity(), mRootItems, mSelectedValues);

			mAdapter.setSelectAllEnabled(args.getBoolean(SELECT_ALL_ENABLE_KEY, false));
			mAdapter.setOnDataChangeListener(mOnDataChangeListener);
			mAdapter.batchDataChangeListener = mBatchDataChangeListener;

			// One flag sets both the list's choice mode and the adapter's mode so they agree.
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
				// Only the first title is shown; an empty list would throw.
				mTitle = titles.get(0);
			}
		}
	}

	/**
	 * Creates a new instance of the {@code SearchParameterItemSelectorFragment}
	 */
	public static SearchParameterItemSelectorFragment newInstance() {
		SearchParameterItemSelectorFragment fragment = new SearchParameterItemSelectorFragment();

		return fragment;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getListView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps a scrolling parent from taking the gesture, so the list scrolls by itself;
				// returning false leaves normal touch handling in place.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		setListAdapter(mAdapter);

		updateUI();
	}


	@Override
	public void onPause() {
		super.onPause();
		// Re-sends both lists when leaving, so the activity ends with the latest selection.
		mCallback.onValuesSelected(SearchParameterItemSelectorFragment.this,mParameterTabIndex, mSelectedValues);
		mCallback.onBatchValuesSelected(SearchParameterItemSelectorFragment.this,mParameterTabIndex, mBatchValues);

	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		ParameterItem item = (ParameterItem) l.getAdapter().getItem(position);

		// Single mode remembers whether the clicked item was selected, clears both lists, and
		// re-adds it only if it was not. Clicking the selected item therefore leaves nothing
		// selected. The row's check is set by hand to match.
		if (mAdapter.isChoiceSingleMode()) {
			boolean isSelected = mSelectedValues.contains(item.value);

			mSelectedValues.clear();
			mBatchValues.clear();
			if (!isSelected) {
				mSelectedValues.add(item.value);
				mBatchValues.add((item.title).toLowerCase());
			}
			getListView().setItemChecked(position, !isSelected);
		}
		else {
			// Multiple mode toggles only the clicked item's value and title, leaving other picks
			// as they are.
			if (mSelectedValues.contains(item.value)) { 
				mSelectedValues.remove(item.value);
				mBatchValues.remove((item.title).toLowerCase());
			}
			else { 
				mSelectedValues.add(item.value);
				mBatchValues.add((item.title).toLowerCase());
			}
		}

		// Both listeners fire after every click, so the activity gets the values and titles
		// together.
		mOnDataChangeListener.onDataChange(mSelectedValues);
		mBatchDataChangeListener.onBatchDataChange(mBatchValues);
	}
}
