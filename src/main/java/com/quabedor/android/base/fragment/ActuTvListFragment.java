package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.adapter.EditoListItemAdapter;
import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.server.IActuTVListService;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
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

/**
 * Shows the video news in a grid, with pull-to-refresh and an optional banner, the way
 * EditoListFragment shows the editos. The hosting activity must implement Callbacks, or attaching
 * fails.
 */
public class ActuTvListFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshListener {
    public static final String TAG = "ActuTvListFragment";
    /**
     * The fragment's current callback object, which is notified of list item clicks.
     */
    private Callbacks mCallbacks;
    protected Loader mLoaderView;
    private List<ActuTV> items = new ArrayList<ActuTV>();
    private GridView gridView = null;
    private SASBannerView mBannerView;
    private PullToRefreshLayout mPullToRefreshLayout;

    @Inject
    IActuTVListService actuTVListService;
    @Inject
    IConfigManagerService mConfigManagerService;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon
     * screen orientation changes).
     */
    public ActuTvListFragment() {
    }

    /**
     * Callback interface that all activities containing this fragment must implement. This
     * mechanism allows activities to be notified of item selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(List<ActuTV> items, ActuTV item, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_edito_list, container, false);
        mLoaderView = (Loader) result.findViewById(R.id.loader);
        // Without a custom loader the loader image is reset before the view is shown.
        if (!mConfigManagerService.hasLoaderCustom()) {
            mLoaderView.setImage(0);
        }
        gridView = (GridView) result.findViewById(android.R.id.list);
        gridView.setOnItemClickListener(this);
        // The banner is looked up and loaded only when ads are enabled, so mBannerView stays null
        // otherwise.
        if (mConfigManagerService.isPubEnabled()) {
            mBannerView = (SASBannerView) result.findViewById(R.id.smartad_container);
            final int smartAdSiteId = getResources().getInteger(R.integer.smartadserver_siteid);
            final int smartAdFormatId = getResources().getInteger(R.integer.smartadserver_formatid_banner);
            final String smartAdPageId = getString(R.string.smartadserver_pageid_banner_list_actus);

            mBannerView.loadAd(smartAdSiteId, smartAdPageId, smartAdFormatId, true, "", new SASAdView.AdResponseHandler() {
                @Override
                public void adLoadingCompleted(SASAdElement adElement) {
                    // The ad callbacks may arrive after the fragment is detached or off the main
                    // thread.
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
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Runs after onViewCreated, because displayLoader uses mPullToRefreshLayout.
        updateListItem(false);
        ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.title_actutv));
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
        mCallbacks = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerView != null) {
            mBannerView.onDestroy();
        }
    }

    /**
     * Asks the service for the list; refresh is passed on to it to bypass its cache.
     */
    private void updateListItem(boolean refresh) {
        displayLoader();
        actuTVListService.loadList(refresh, new RequestService.RequestServiceResponseListener<List<ActuTV>>() {
            @Override
            public void onResponse(RequestService.RequestServiceResponseData<List<ActuTV>> response) {
                if (response.data != null && isAdded()) {
                    items = response.data;
                    gridView.setAdapter(new EditoListItemAdapter<ActuTV>(getActivity(), R.layout.edito_list_row, items));
                }
                if (isAdded()) {
                    displayResult();
                }
            }
        });
    }

    @Override
    public void onRefreshStarted(View view) {
        Log.v(TAG, "Refresh");
        updateListItem(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        mCallbacks.onItemSelected(items, items.get(position), position);
    }

    /**
     * Hides the grid and shows both the loader and the refresh indicator until displayResult runs.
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
