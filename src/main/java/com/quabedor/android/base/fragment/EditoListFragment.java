/*
 * Shows editorial articles in a grid split into two titled sections, filled by up to two
 * asynchronous requests to the injected editorial list service, and passes taps on to the hosting
 * activity. onCreateView wires the loader, the grid and an optional ad banner, and onViewCreated
 * installs pull-to-refresh. onActivityCreated then starts the first load. It must come after both
 * steps, because displayLoader touches the loader, the grid and the refresh layout. Each response
 * replaces one of the two item lists and rebuilds the whole sectioned adapter, and the loader is
 * hidden only once both per-request flags are set. Screen-view analytics events are logged on
 * creation and whenever the fragment becomes visible to the user.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.adapter.EditoListItemAdapter;
import com.quabedor.android.base.adapter.EditoSectionAdapter;
import com.quabedor.android.base.adapter.SectionListAdapter;
import com.quabedor.android.base.business.Edito;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.server.IEditoListService;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import fr.solnera.android.core.util.Log;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class EditoListFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshListener {
  	/**
  	 * The fragment's current callback object, which is notified of list item
  	 * clicks.
  	 */
  	private Callbacks mCallbacks;
  	/**
  	 * Created in onCreate from the activity, and created again in sendGTMScreenTag from the
  	 * application context.
  	 */
  	private FirebaseAnalytics mFirebaseAnalytics;
  	protected Loader mLoaderView;
  	public static final String TAG = "EditoListFragment";
  	/**
  	 * Taken from the application when the field is initialised, so it is usable before the
  	 * fragment is attached; it serves the package-name checks and analytics.
  	 */
  	private Context mContext = ExplorimmoApp.getApplication().getApplicationContext();
  	private Activity mActivity;
  	/**
  	 * Items of the first section. Each response from the first request replaces this list rather
  	 * than appending to it. It starts empty, so building the adapter and handling a click both
  	 * work before any response.
  	 */
  	private List<Edito> items = new ArrayList<Edito>();
  	/**
  	 * Items of the second section. Only the second request replaces this list, so it is left
  	 * untouched whenever the service does not allow that request.
  	 */
  	private List<Edito> itemsOM = new ArrayList<Edito>();
    /**
     * Rebuilt on every adapter update, holding one adapter per section in the same order as the
     * section titles.
     */
    private List<Adapter> listAdapters;
  	private GridView gridView = null;
  	private SASBannerView mBannerView;
  	/**
  	 * Per-request completion flags, reset at the start of each load; the result is displayed only
  	 * when both are true.
  	 */
  	private boolean isEditoRefreshed;
  	private boolean isEditoOMRefreshed;
  	private PullToRefreshLayout mPullToRefreshLayout;

  	@Inject
  	IEditoListService editoListService;
  	@Inject
    IConfigManagerService mConfigManagerService;

  	/**
  	 * Mandatory empty constructor for the fragment manager to instantiate the
  	 * fragment (e.g. upon screen orientation changes).
  	 */
  	public EditoListFragment() {
  	}

    /**
     * Callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
      /**
       * Callback for when an item has been selected.
       */
      public void onItemSelected(List<Edito> items, Edito edito, int position);
    }

    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
      Bundle params = new Bundle();
      // Only one specific application package gets a label in the screen-view parameters; any
      // other package logs the event with an empty bundle.
      if (getActivity().getPackageName().equalsIgnoreCase("fr.solnera.android.keljob"))
        params.putString("libelle", "edito_liste");

      mFirebaseAnalytics.logEvent("Screenview", params);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View result = inflater.inflate(R.layout.fragment_edito_list, container, false);
  	  mLoaderView = (Loader) result.findViewById(R.id.loader);
  	  if(!mConfigManagerService.hasLoaderCustom())
	  {
  		mLoaderView.setImage(0);
	  }
      gridView = (GridView) result.findViewById(android.R.id.list);
      gridView.setOnItemClickListener(this);
      // The banner is set up only when ads are enabled; otherwise mBannerView stays null, which is
      // why onDestroy checks it.
      if(mConfigManagerService.isPubEnabled())
      {
	      mBannerView = (SASBannerView) result.findViewById(R.id.smartad_container);
	      final int _smartAdSiteId =              getResources().getInteger(R.integer.smartadserver_siteid);
	      final int _smartAdFormatId =      getResources().getInteger(R.integer.smartadserver_formatid_banner);
	      final String _smartAdPageId =     getString(R.string.smartadserver_pageid_banner_list_actus);
	
	      Log.i(TAG, "SmartAd args = " + _smartAdSiteId + " " + _smartAdFormatId + " " + _smartAdPageId);
	
	      // Each ad callback changes visibility through runOnUiThread, and does nothing once
	      // getActivity() returns null, which happens after the fragment has been detached.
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
	                          Log.v(TAG, "Banner Visible");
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
	                          Log.v(TAG, "Banner Invisible");
	                      }
	                  });
	              }
	          }
	      });
      }

      return result;
    }
   
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// A new refresh layout is created for each view and handed to the library, which inserts
    	// it into ptr_layout. The list, the empty view and the loader become pullable, and a pull
    	// calls onRefreshStarted.
    	mPullToRefreshLayout = new PullToRefreshLayout(view.getContext());
    	ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto((ViewGroup) view.findViewById(R.id.ptr_layout))
                .theseChildrenArePullable(android.R.id.list, android.R.id.empty, R.id.loader)
                .listener(this)
                .setup(mPullToRefreshLayout);
        
    }
   
  	@Override
  	public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // First load, without forcing a refresh.
      updateListItem(false);
      // The title string is picked by application package name; the cast requires the host to be a
      // BaseActivity and throws ClassCastException otherwise.
      if(mContext.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo"))
    	  ((BaseActivity)getActivity()).setActionBarTitle(getString(R.string.title_tips));
	  else ((BaseActivity)getActivity()).setActionBarTitle(getString(R.string.title_edito));
  	}
  	  	
  	@Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);

      // Activities containing this fragment must implement its callbacks.
      if (!(activity instanceof Callbacks)) {
        throw new IllegalStateException("Activity must implement fragment's callbacks.");
      }

      mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
      super.onDetach();

      // Release the reference to the activity's callbacks.
      mCallbacks = null;
    }


	public void onDestroy() {
		super.onDestroy();
       if(mBannerView != null)
        {
        	mBannerView.onDestroy();
        }
	} 

	/**
	 * Each time the fragment becomes visible to the user, a screen-view event is logged.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			sendAdViewedTag();
		}
	}	
	
	/**
	 * Checks the visibility hint again, so a caller other than setUserVisibleHint sends the tag
	 * only while the fragment is visible.
	 */
	protected void sendAdViewedTag() {
		if (getUserVisibleHint()) {
	        sendGTMScreenTag();
		}
	}

    /**
     * The label depends on the application package: two specific packages get their own labels,
     * and one of them also adds a transaction type of "NA". Every other package gets
     * "edito_liste". Because it uses the application context, it does not need an attached
     * activity.
     */
    public void sendGTMScreenTag() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle params = new Bundle();

        if (mContext.getPackageName().equalsIgnoreCase("com.quabedor.android.cadremploi")) {
            params.putString("libelle", "edito_actu_liste");
        } else if (mContext.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            params.putString("libelle", "edito/actu/liste");
            params.putString("typeTransaction", "NA");
        } else {
            params.putString("libelle", "edito_liste");
        }
        mFirebaseAnalytics.logEvent("Screenview", params);
    }
	 
	/**
	 * Shows the loader and starts one or two loads, passing refresh through to the service. If the
	 * service cannot load the second list, isEditoOMRefreshed starts true and the first response
	 * alone ends the loading. If it can, both requests must answer, in either order, before
	 * displayResult runs.
	 */
	private void updateListItem(boolean refresh) {
      displayLoader();
	  isEditoRefreshed = false;
	  isEditoOMRefreshed = editoListService == null || !editoListService.canLoadEditoOM();
  
  	  RequestService.RequestServiceResponseListener<List<Edito>> responseListener = new RequestService.RequestServiceResponseListener<List<Edito>>() {
          @Override
          public void onResponse(RequestService.RequestServiceResponseData<List<Edito>> response) {
            // Set before the data check, so a null response still counts as answered. The loader
            // is hidden once both requests have answered while the fragment is added.
            isEditoRefreshed = true;
        
            if (response.data != null && isAdded()) {
              items = response.data;
              if (getActivity() != null)
                  updateListAdapter();
            }
            if(isAdded() && isEditoRefreshed && isEditoOMRefreshed) displayResult();
          }
      };
  
      if(editoListService != null)
          editoListService.loadList(false, refresh, responseListener);
      
      // The second request differs from the first only by its leading true argument.
      if (editoListService != null && editoListService.canLoadEditoOM()) {
        RequestService.RequestServiceResponseListener<List<Edito>> responseListenerEditoOM = new RequestService.RequestServiceResponseListener<List<Edito>>() {
            @Override
            public void onResponse(RequestService.RequestServiceResponseData<List<Edito>> response) {
              // As in the first listener, the flag is set before the data check, so an empty
              // answer still counts.
              isEditoOMRefreshed = true;
              if (response.data != null && isAdded()) {
                itemsOM = response.data;
                if (getActivity() != null)
                  updateListAdapter();
              }
              if(isAdded() && isEditoRefreshed && isEditoOMRefreshed) displayResult();
            }
        };
        editoListService.loadList(true, refresh, responseListenerEditoOM);
      }
	}
	  
	/**
	 * Rebuilds the grid adapter from scratch after every response, so the grid shows whatever the
	 * first request returned before the second one answers. Both sections are always present, even
	 * when a list is empty, and the adapter list and the section titles must be added in the same
	 * order.
	 */
	private void updateListAdapter() {
		List<EditoSectionAdapter.ISection> sections = new ArrayList<EditoSectionAdapter.ISection>();	 
		listAdapters = new ArrayList<Adapter>();
		listAdapters.add(new EditoListItemAdapter(getActivity(), R.layout.edito_list_row, items));
		sections.add(new EditoSectionAdapter.ISection() {
      @Override
			public int title() {
        return R.string.edito_section_news_title;
      }
    });
      
      listAdapters.add(new EditoListItemAdapter(getActivity(), R.layout.edito_list_row, itemsOM));
      sections.add(new EditoSectionAdapter.ISection() {
        @Override
        public int title() {
          return R.string.edito_section_news_om_title;
        }
      });
      
      EditoSectionAdapter sectionAdapter = new EditoSectionAdapter(getActivity(), R.layout.edito_list_section, sections);	    
	  setGridAdapter(new SectionListAdapter(getActivity(), sectionAdapter, listAdapters, false));
	 }

	@Override
	public void onRefreshStarted(View view) {	
		Log.v(TAG, "Refresh");
	    // A pull reloads both lists with refresh set to true.
	    updateListItem( true);
    }

    private void setGridAdapter(ListAdapter adapter) {
	   gridView.setAdapter(adapter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
      // The tapped position includes section headers; getPositionWithoutSection turns it into an
      // index into items followed by itemsOM, the same order the sections were built in. For
      // example, with 3 items and 2 OM items, index 4 selects the second OM item.
      SectionListAdapter adatper  = (SectionListAdapter)adapterView.getAdapter();
      position = adatper.getPositionWithoutSection(position);
      List<Edito> totalItems = new ArrayList<Edito>();
      totalItems.addAll(items);
      totalItems.addAll(itemsOM);
      mCallbacks.onItemSelected(totalItems, totalItems.get(position), position);
    }

    /**
     * Hides the grid and shows both the loader and the pull-to-refresh indicator until
     * displayResult reverses all three.
     */
    private void displayLoader() {
      mLoaderView.startLoader();
      gridView.setVisibility(View.GONE);
      mPullToRefreshLayout.setRefreshing(true);
    }

    private void displayResult() {
      mLoaderView.stopLoader();
      gridView.setVisibility(View.VISIBLE);
      mPullToRefreshLayout.setRefreshComplete();
    }
}
