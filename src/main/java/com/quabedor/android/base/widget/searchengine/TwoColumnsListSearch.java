/*
 * A grid-based search field whose result is a list of selected string values. setParameterItemList
 * splits the items: the first three plus a synthetic "others" section entry go to the inline grid
 * adapter, and every later item is kept for a dialog fragment opened by showDialog. The adapter
 * and the dialog fragment both receive the same mResult object and a reference back to this field,
 * so selections made in either place land in one result. setParameterItemList must run before
 * setSelected, getAdapter or showDialog are of use, since those read the adapter or the dialog
 * list it builds.
 */
package com.quabedor.android.base.widget.searchengine;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.GridView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.adapter.SearchEngineGridAdapter;
import com.quabedor.android.base.fragment.SearchEnginePropertyTypeGridFragment;

import fr.solnera.android.core.business.ParameterItem;

import java.util.ArrayList;
import java.util.List;

public class TwoColumnsListSearch extends GenericField<TwoColumnsListSearch.TwoColumnsListSearchResult> {
	
	protected GridView mGridView;
	
	private List<ParameterItem> mParameterItemList;
	
	/**
	 * Items from index 3 onward; only the dialog fragment shows them.
	 */
	private List<ParameterItem> mParameterItemListDialog;

	/**
	 * Holds the first three items plus the "others" entry, so its capacity is showedElements + 1.
	 */
	private List<ParameterItem> mParameterItemListReduced;

	private SearchEngineGridAdapter mAdapter;
	
	public static class TwoColumnsListSearchResult implements Parcelable {
		/**
		 * Written to and read from a Parcel as a plain string list.
		 */
		public ArrayList<String> selections = new ArrayList<String>();

	    public static final Parcelable.Creator<TwoColumnsListSearchResult> CREATOR
				= new Parcelable.Creator<TwoColumnsListSearchResult>() {
			public TwoColumnsListSearchResult createFromParcel(Parcel in) {
				return new TwoColumnsListSearchResult(in);
			}

			public TwoColumnsListSearchResult[] newArray(int size) {
				return new TwoColumnsListSearchResult[size];
			}
		};	    
	    

		public TwoColumnsListSearchResult() {
		}

		private TwoColumnsListSearchResult(Parcel in) {
			readFromParcel(in);
		}
	
		@Override
		public int describeContents() {
			return 0;
		}
	
		public void writeToParcel(Parcel out, int flags) {
			out.writeStringList(selections);
		}
		
	    /**
	     * readStringList adds to the existing list. The private Parcel constructor starts with the
	     * empty list from the field initializer, so the result matches what was written.
	     */
	    public void readFromParcel(Parcel in) {
	    	in.readStringList(selections);
	    }
	    
		@Override
		public TwoColumnsListSearchResult clone() {
			TwoColumnsListSearchResult res = new TwoColumnsListSearchResult();
			// ArrayList.clone makes a new list holding the same String references. The copy can be
			// changed without touching this result's list.
			if(selections != null )res.selections = (ArrayList<String>) selections.clone();
			return res;
		}
	}
	
	public TwoColumnsListSearch(Context context) {
		this(context, null);
	}
	public TwoColumnsListSearch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public TwoColumnsListSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, R.layout.two_columns_list_search);
	}
	
	protected void init(Context context, int resId) {
		super.init(context, resId);
	    if (mContentView != null) {
	    	mGridView = (GridView) mContentView.findViewById(R.id.gridview);
		}
	    // Created after super.init, so it replaces any result the parent set up.
	    mResult = new TwoColumnsListSearchResult();
	}
	
	/**
	 * Needs at least three items, or get(i) throws IndexOutOfBoundsException. For example, five
	 * items give a reduced list of items 0 to 2 plus "others" (four entries) and a dialog list of
	 * items 3 and 4.
	 */
	public void setParameterItemList(List<ParameterItem> parameterItemList) {
		mParameterItemList = parameterItemList;
		
		int showedElements = 3;
		
		//adapthoc list with first 3 elements

		mParameterItemListReduced = new ArrayList<ParameterItem>(showedElements+1);

		int i=0;
		while(i<showedElements){
			mParameterItemListReduced.add(mParameterItemList.get(i));
			i++;
		}

		//second list with rest of elements

		mParameterItemListDialog = new ArrayList<ParameterItem>();

		while(i<mParameterItemList.size()){
			mParameterItemListDialog.add(mParameterItemList.get(i));
			i++;
		}

		ParameterItem parItemOthers = createOtherParameterItem();
		mParameterItemListReduced.add(parItemOthers);
		
		// creamos el adapter final
		mAdapter = new SearchEngineGridAdapter
				(mContext,mParameterItemList,mParameterItemListReduced, false);
		// The adapter holds mResult itself rather than a copy of its values, so grid selections
		// update this field's result.
		mAdapter.setSelectedValues(mResult);
		mAdapter.setOnDataChangeListener(mOnDataChangeListener);
		mAdapter.setTwoColumnsListSearch(this);
		
		mGridView.setAdapter(mAdapter);
	}

	public interface OnTwoColumnsListChangeListener extends GenericField.OnDataChangeListener<TwoColumnsListSearchResult> {
		public void onDataChange(TwoColumnsListSearchResult data);
	}
	
	public OnDataChangeListener<TwoColumnsListSearchResult> getOnDataChangeListener () {
		return mOnDataChangeListener;
	}

	private ParameterItem createOtherParameterItem() {
		ParameterItem parametertItemOthers = new ParameterItem();
		parametertItemOthers.isSection = true;
		parametertItemOthers.subItems = null;
		parametertItemOthers.textValue = null;
		parametertItemOthers.title = mContext.getString(R.string.others);
		parametertItemOthers.value = null;
		return parametertItemOthers;
	}

	/**
	 * Stores the caller's list in mResult, so later changes to that list show in the result.
	 * mAdapter must already exist.
	 */
	public void setSelected(ArrayList<String> values) {
		mResult.selections = values;
		mAdapter.setSelectedValues(mResult);
		mAdapter.notifyDataSetChanged();
	}
	
	public SearchEngineGridAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Any fragment already under the "dialog" tag is removed in the same transaction. The new
	 * fragment is given the overflow items and the shared mResult. mContext must be an Activity or
	 * the cast throws.
	 */
	public void showDialog(){
		List<ParameterItem> parameterItems = mParameterItemListDialog;
		FragmentTransaction ft = ((Activity)mContext).getFragmentManager().beginTransaction();
		Fragment prev = ((Activity)mContext).getFragmentManager()
				.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		SearchEnginePropertyTypeGridFragment gridFragment =
				SearchEnginePropertyTypeGridFragment.newInstance(0);
		gridFragment.setParameterItems(parameterItems);
		gridFragment.setSelectedValues(mResult);
		gridFragment.setTwoColumnsListSearch(this);
		gridFragment.show(ft, "dialog");
	}


	/**
	 * Points an already added dialog fragment back at this field instance. If a fragment of
	 * another class sits under the "dialog" tag, the cast fails and nothing is done.
	 */
	public void attachToSearchEnginePropertyTypeGridFragment(){
		if (mContext!=null && mContext instanceof Activity && !((Activity)mContext).isFinishing()){
			try{
				SearchEnginePropertyTypeGridFragment gridFragment =
						(SearchEnginePropertyTypeGridFragment)((Activity)mContext)
								.getFragmentManager().
										findFragmentByTag("dialog");

				if (gridFragment!=null && gridFragment.isAdded()){
					gridFragment.setTwoColumnsListSearch(this);
				}
			}catch (ClassCastException ex){}
		}
	}
	
}
