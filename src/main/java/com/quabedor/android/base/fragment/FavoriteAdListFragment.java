/*
 * Lists the user's favourite ads from a database cursor supplied by the injected favourite
 * service, keeps one row selected, and reports selections, counts and favourite changes to the
 * hosting activity through Callbacks. refreshData is the central step: it swaps in a new cursor
 * and sets the action bar title from the row count. It then shows either the list or the
 * empty-state view, rebinds the adapter and restores the selection. onActivityCreated runs it once
 * the views exist. The selected index survives recreation through saved state or fragment
 * arguments and is clamped to the list size on reload. An optional ad banner and analytics events
 * are handled alongside.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.adapter.AdListItemCursorAdapter;
import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.db.IFavoriteAdService;
import com.quabedor.android.base.formatter.LocalAdFormatter;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.IListFavoriteFragment;
import com.quabedor.android.base.misc.IListFragment;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.base.widget.NoResult;
import com.quabedor.android.common.navigation.IConfigManagerService;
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

public class FavoriteAdListFragment extends Fragment implements
	IListFragment, IListFavoriteFragment {

	public static final String TAG = "FavoriteAdListFragment";
	public static final String ARG_SELECTED_INDEX_KEY = "SELECTED_INDEX_KEY";

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private Callbacks mCallbacks;

	public FirebaseAnalytics mFirebaseAnalytics;
    
	@Inject
	IFavoriteAdService mFavoriteService;

	@Inject
	LocalAdFormatter mLocalAdFormatter;
	
	@Inject
    IConfigManagerService mConfigManagerService;

	protected ListView mListView;

	public NoResult mNoResultView;

	public Loader mLoaderView;

	/**
	 * Stays null unless ads are enabled in onCreateView; onDestroy checks for that.
	 */
	private SASBannerView mBannerView;

	/**
	 * Read in onCreate from saved state or arguments, saved in onSaveInstanceState, and updated by
	 * clicks and onListItemChanged.
	 */
	private int mSelectedIndex = 0;
	/**
	 * Row count of the last cursor loaded by refreshData, passed with every selection and load
	 * callback.
	 */
	private int sizeList = 0;

	public int getSizeList() { return sizeList; }
    /**
     * Owned by this fragment: closed before replacement in refreshData and closed in onDestroy.
     */
    public Cursor cursor=null;


	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(List<LocalAd> ads, LocalAd localAd, int position, int sizeList);

        public void setActionBarTitle(CharSequence title);

		public void setActionBarTitle(int resId);
		
        public boolean onShouldShowDetailIndicator();

		public void onUpdateAdDetailFavorite(int selectedIndex, boolean isFavorite);

		public void onNoDetailAvailable();

        public void onItemsLoaded(List<LocalAd> ads, int selectedIndex, int sizeList);
        
        public void onNewSearch();
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public FavoriteAdListFragment() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_ad_list, container,
				false);

		mNoResultView = (NoResult) result.findViewById(R.id.no_list_result);
        mNoResultView.setTitle(R.string.no_favorites_title);
        mNoResultView.setMessage(R.string.no_favorites_message);
        mNoResultView.setButtonText(R.string.no_favorites_button_text);
        mNoResultView.setImage(R.drawable.no_favorite_background);
        // Tapping the empty-state view asks the host to start a new search.
        mNoResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onNewSearch();
            }
        });
		
		mListView = (ListView) result.findViewById(R.id.ad_list);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View v,
							int position, long id) {
                        // Every cursor row is converted to a LocalAd on each click so the host
                        // receives the full list, and the position is checked against that list's
                        // size before it is used.
                        mSelectedIndex = position;
				        AdListItemCursorAdapter aux = (AdListItemCursorAdapter)mListView.getAdapter();
				        List<LocalAd> list = new ArrayList<LocalAd>();
				        
				        for(int i = 0; i < aux.getCount(); i++)
				        {
				            list.add(mFavoriteService.getInstance((Cursor)aux.getItem(i)));
				        }
				        if(position < list.size())
				        {
				            // The row is highlighted and recorded as viewed before the host is
				            // notified.
				            onListItemChanged(position);
				            mCallbacks.onItemSelected(list, list.get(position), position, sizeList);
				        }
					}
				});

        mLoaderView = (Loader) result.findViewById(R.id.loader);
        if(!mConfigManagerService.hasLoaderCustom())
        {
        	mLoaderView.setImage(0);
        }
        if(mConfigManagerService.isPubEnabled())
        {
	        mBannerView = (SASBannerView) result.findViewById(R.id.smartad_container);
	        final int _smartAdSiteId =		getResources().getInteger(R.integer.smartadserver_siteid);
	        final int _smartAdFormatId =      getResources().getInteger(R.integer.smartadserver_formatid_banner);
	        final String _smartAdPageId =     getString(R.string.smartadserver_pageid_banner_list_bookmarks);
	
	        Log.i(TAG, "SmartAd args = " + _smartAdSiteId + " " + _smartAdFormatId + " " + _smartAdPageId);
	
	        // Visibility changes are posted with runOnUiThread and skipped once getActivity()
	        // returns null, that is after the fragment has been detached.
	        mBannerView.loadAd(_smartAdSiteId, _smartAdPageId, _smartAdFormatId, true, "", new SASAdView.AdResponseHandler() {
	            @Override
	            public void adLoadingCompleted(SASAdElement adElement)
	            {
	                if(getActivity() != null)
	                {
	                    getActivity().runOnUiThread(new Runnable()
	                    {
	                        @Override
	                        public void run()
	                        {
	                            mBannerView.setVisibility(View.VISIBLE);
	                            Log.v(TAG, "Visible");
	                        }
	                    });
	                }
	            }
	
	            @Override
	            public void adLoadingFailed(Exception e) {
	                Log.e(TAG, "SmartAdServer error : " + e.toString());
	                if(getActivity() != null)
	                {
	                    getActivity().runOnUiThread(new Runnable()
	                    {
	                        @Override
	                        public void run()
	                        {
	                            mBannerView.setVisibility(View.GONE);
	                            Log.v(TAG, "Invisible");
	                        }
	                    });
	                }
	            }
	        });        
        }


		return result;
	}
	
	
	public void refreshData() {

        // The previous cursor is closed before a new one is requested, so the fragment keeps only
        // one open.
        if (cursor!=null)
            cursor.close();
        cursor = mFavoriteService.getCursorForAllFavorites();

        sizeList = cursor.getCount();
        String title;
        // For example, 5 favourites use the plural title with the count formatted by
        // formatBigNumber, 1 uses the singular title, and 0 uses the zero title.
        if (sizeList > 1) {
            title = getString(R.string.title_favorites_ad_list_more,NumberManipulation.formatBigNumber(sizeList));
        } else if (sizeList == 1) {
            title = getString(R.string.title_favorites_ad_list_one);
        } else {
            title = getString(R.string.title_favorites_ad_list_zero);
        }
        mCallbacks.setActionBarTitle(title);

        // With no favourites, the list is hidden, the empty-state view is shown, and the host is
        // told that no detail can be shown.
        if (sizeList == 0)
        {
            mListView.setVisibility(View.GONE);
            mNoResultView.setVisibility(View.VISIBLE);
            mCallbacks.onNoDetailAvailable();
        }
        else
        {
            mListView.setVisibility(View.VISIBLE);
            mNoResultView.setVisibility(View.GONE);
            // The host decides whether rows show a detail indicator.
            boolean addDetail = mCallbacks.onShouldShowDetailIndicator();
            AdListItemCursorAdapter cursorAdapter = getAdListItemCursorAdapter(getActivity(), cursor, R.layout.ad_list_row, this, mLocalAdFormatter, mFavoriteService, null, addDetail, null);
            mListView.setAdapter(cursorAdapter);

            List<LocalAd> list = new ArrayList<LocalAd>();
            for(int i = 0; i < mListView.getCount(); i++)
            {
                Cursor ajax = (Cursor) mListView.getAdapter().getItem(i);
                list.add(mFavoriteService.getInstance(ajax));
            }
            if(list.size() > 0)
            {
                // Clamps a stale index to the last row. For example, a saved index of 4 with 3
                // rows is decremented to 2; the loop never goes below 0.
                if (mListView.getCount() <= mSelectedIndex)
                {
                    if (mListView.getCount() > 0)
                    {
                        while (mListView.getCount() <= mSelectedIndex && mSelectedIndex > 0)
                        {
                            mSelectedIndex--;
                        }
                    }
                }
                // Highlights and records the selected row, then gives the host the full list, the
                // selection and the count.
                onListItemChanged(mSelectedIndex);
                mCallbacks.onItemsLoaded(list, mSelectedIndex, sizeList);
            }
        }
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshData();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Sets the static transaction type held on AdDetailFragment to "NA"; being static, the
        // value is shared by every instance.
        AdDetailFragment.TYPE_TRANSACTION = "NA";
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        // The screen-view label depends on the application package, and one package also logs a
        // transaction type of "NA".
        if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            params.putString("libelle", "favoris");
            params.putString("typeTransaction", "NA");
        }
        else
        {
            params.putString("libelle", "liste_favoris");
        }
        mFirebaseAnalytics.logEvent("Screenview", params);

		// Saved state takes precedence over the fragment arguments; if neither holds the key, the
		// index stays 0.
		if (savedInstanceState != null && savedInstanceState.containsKey(ARG_SELECTED_INDEX_KEY)) {
			mSelectedIndex = savedInstanceState.getInt(ARG_SELECTED_INDEX_KEY);
		} else if (getArguments() != null &&
				getArguments().containsKey(ARG_SELECTED_INDEX_KEY)) {
			mSelectedIndex = getArguments().getInt(ARG_SELECTED_INDEX_KEY);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Release the reference to the activity's callbacks.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(ARG_SELECTED_INDEX_KEY, mSelectedIndex);
	}
	
	@Override
    public void onDestroy() {
		// The cursor is closed before the superclass teardown, and the banner, if one was created,
		// is destroyed after it.
		if (cursor!=null)
        cursor.close();
        super.onDestroy();
        if(mBannerView != null)
        {
            mBannerView.onDestroy();
        }
    }

	@Override
	public void onListItemChanged(int index) {
		AdListItemCursorAdapter cursorAdapter = (AdListItemCursorAdapter) mListView.getAdapter();
		if (cursorAdapter != null && cursorAdapter.getCount() > index)
		{
			LocalAd localAd = mFavoriteService.getInstance((Cursor) cursorAdapter.getItem(index));
			ExplorimmoApp.mAdViewedManager.addAdViewed(localAd);
			cursorAdapter.setItemSelected(index);
			cursorAdapter.notifyDataSetChanged();
			mSelectedIndex = index;
		}
	}

	@Override
	public void onUpdateAdListFavorite(int selectedIndex, boolean isFavorite) {
		AdListItemCursorAdapter cursorAdapter = (AdListItemCursorAdapter) mListView.getAdapter();
		cursorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdateAdViewedStatus(int selectedIndex, boolean isAdViewed) {
		
	}

	/**
	 * Overridable factory for the row adapter, which binds rows to the ad_list_row layout, this
	 * fragment, the injected formatter and the favourite service.
	 */
	protected AdListItemCursorAdapter getAdListItemCursorAdapter(Context context, Cursor c,
			int layout, IListFavoriteFragment listFragment,
			LocalAdFormatter localAdFormatter, IFavoriteAdService adService, Date outdatedDate,
			boolean addDetailLink, AdSearch adSearch) {
		return new AdListItemCursorAdapter(context, c,
				R.layout.ad_list_row, this, mLocalAdFormatter,
				mFavoriteService, outdatedDate, addDetailLink, adSearch);
	}

    /**
     * For one specific application package, adding a favourite logs an InteractionKPI event and
     * removing one logs an InteractionNavigation event. In every case the host is then told about
     * the change.
     */
    public void updateFavorite(int index, boolean value)
    {
        if (getActivity().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo"))
        {
            if (value)
            {
                AdListItemCursorAdapter cursorAdapter = (AdListItemCursorAdapter) mListView.getAdapter();
                Cursor cur = (Cursor) cursorAdapter.getItem(index);
                LocalAd localAd = mFavoriteService.getInstance(cur);

                sendGTMInteractionKPITag("favoris","NA","favoris","validation","NA");

            }
            else
            {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle params = new Bundle();
                params.putString("typeInteraction","SuppressionFavoris");
                params.putString("optionsUtilisees","NA");
                mFirebaseAnalytics.logEvent("InteractionNavigation", params);
            }
        }
        mCallbacks.onUpdateAdDetailFavorite(index,value);

    }

    /**
     * Logs an InteractionKPI event whose five parameters come straight from the arguments; the
     * last one is stored under "nombre_DI_connexes".
     */
    public void sendGTMInteractionKPITag(String typeConversion, String typeDeTransaction, String typeEmplacement, String etapeParcours, String nombreDI)
    {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("typeConversion",typeConversion);
        params.putString("typeTransaction",typeDeTransaction);
        params.putString("typeEmplacement",typeEmplacement);
        params.putString("etapeParcours",etapeParcours);
        params.putString("nombre_DI_connexes",nombreDI);

        mFirebaseAnalytics.logEvent("InteractionKPI", params);
    }

}
