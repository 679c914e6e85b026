/*
 * Shows a list of company pages loaded through CompanyPageListService and keeps one selected row
 * in sync with the hosting activity. The host must implement Callbacks, because onAttach enforces
 * it and onCreate already calls it. onCreateView wires up the list, the loader, the no-result view
 * and pull-to-refresh, then starts a load. The response either shows the no-result view, or builds
 * a fresh adapter, restores the selection (reset to 0 when out of range) and reports the load to
 * the host. The selected index is held in mSelectedPosition and also pushed through
 * CompanyPageListService's static setter, so later loads read it back from there.
 */
package com.quabedor.android.cadremploi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.IListFragment;
import com.quabedor.android.base.widget.Loader;
import com.quabedor.android.base.widget.NoResult;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.adapter.CompanyPageListAdapter;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.server.implementation.CompanyPageListService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.batch.android.Batch;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class CompanyPageListFragment extends Fragment implements IListFragment, OnRefreshListener {
    /**
     * Replaced by the response list on every non-empty load; it is passed with its size to
     * onItemSelected.
     */
    public List<CompanyPage>            items               = new ArrayList<>();
    public static final String          EXTRA_POSITION      = "POSITION";
    public static final String          EXTRA_ITEM          = "ITEM";
    public static final String          TAG                 = "CompanyPageListFragment";
    @Inject
    CompanyPageListService              mCompanyListService;
    /**
     * Row index of the highlighted company, restored from saved state or arguments in onCreate and
     * checked against the adapter count after each load.
     */
    public int                          mSelectedPosition   = 0;
    @Inject
    protected IConfigManagerService     mConfigManagerService;

    private FirebaseAnalytics           mFirebaseAnalytics;

    /**
     * Host-activity contract; onAttach casts the activity to it, so every call through mCallbacks
     * goes to the activity.
     */
    public interface Callbacks {
        void        onItemSelected(List<CompanyPage> list, CompanyPage item, String searchFlag, int position, int totalCount);
        void        onListCompanyLoaded(List<CompanyPage> list, String searchFlag, int position, int totalCount);
        void        onNoDetailAvailable();
        void        setActionBarTitle(int resourceId);
    }

    private Callbacks                   mCallbacks;
    public Loader                       mLoader;
    public NoResult                     mNoResultView;
    public PullToRefreshLayout          mPullToRefreshLayout;

    public ListView                     companyListView;
    public CompanyPageListAdapter       adapter;
    
    /**
     * Updates the field, the service's static copy, the adapter highlight and the list scroll. The
     * null checks allow calls made before a load has created the adapter or before the view
     * exists.
     */
    @Override
    public void                         onListItemChanged(int position) {
        mSelectedPosition = position;
        CompanyPageListService.setSelectedPosition(position);

        if (adapter != null) {
            adapter.setItemSelected(position);
            adapter.notifyDataSetChanged();
        }

        if (companyListView != null) {
            companyListView.setSelection(position);
        }
    }

    public static CompanyPageListFragment       newInstance() {
        CompanyPageListFragment   fragment = new CompanyPageListFragment();
        return fragment;
    }

    /**
     * The position goes into the arguments under EXTRA_POSITION, and onCreate uses it only when
     * there is no saved state carrying the same key.
     */
    public static CompanyPageListFragment       newInstance(int position) {
        CompanyPageListFragment   fragment = new CompanyPageListFragment();
        Bundle b = new Bundle();
        b.putInt(EXTRA_POSITION, position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void                                 onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here, rather than on a later call, keeps onCreate's setActionBarTitle call from
        // hitting a null mCallbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void                                 onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallbacks.setActionBarTitle(R.string.title_companies);
        setHasOptionsMenu(true);
        Bundle b = this.getArguments();
        // Saved state wins over arguments. Only the argument and no-argument branches push the
        // value to the service. With arguments holding 3, both the field and the service become 3.
        // With arguments lacking the key, the field keeps its initial 0 and the service is left as
        // it was.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_POSITION)) {
            mSelectedPosition = savedInstanceState.getInt(EXTRA_POSITION, 0);
        } else if (b != null) {
            if (b.containsKey(EXTRA_POSITION)) {
                mSelectedPosition = b.getInt(EXTRA_POSITION, 0);
                CompanyPageListService.setSelectedPosition(mSelectedPosition);
            }
        } else {
            mSelectedPosition = 0;
            CompanyPageListService.setSelectedPosition(mSelectedPosition);
        }

        sendGTMScreenTag();
    }

    @Override
    public View                                 onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_page_list, container, false);

        // ----------------------------------------------------- XML Params ----------------------------------------------------------------- //
        companyListView = (ListView) view.findViewById(R.id.companies_listview);
        // Every row tap goes through changeSelection, which also notifies the host and sends the
        // tracking event.
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                changeSelection(position);
            }
        });
        
        // ----------------------------------------------------- Loader Params ----------------------------------------------------------------- //
        mLoader = (Loader) view.findViewById(R.id.loader);
        if (!mConfigManagerService.hasLoaderCustom()) mLoader.setImage(0);

        // ----------------------------------------------------- No Result Params ----------------------------------------------------------------- //
        mNoResultView = (NoResult) view.findViewById(R.id.no_list_result);
        mNoResultView.setTitle(R.string.no_ad_result_title);
        mNoResultView.setMessage(R.string.no_ad_result_message);
        mNoResultView.setButtonText(R.string.no_ad_result_button_text);
        mNoResultView.setImage(R.drawable.no_results_background);

        // Tapping the no-result view simply retries the same load.
        mNoResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCompanyList();
            }
        });

        // ----------------------------------------------------- Pull 2 Refresh Params ----------------------------------------------------------------- //
        mPullToRefreshLayout = new PullToRefreshLayout(view.getContext());
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto((ViewGroup) view.findViewById(R.id.ptr_layout))
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);

        // A load starts every time the view is (re)created, not only on the first creation.
        searchCompanyList();

        return view;
    }

    // ----------------------------------------------------- SERVICE ----------------------------------------------------------------- //

    private void    searchCompanyList() {
        mCompanyListService.loadList(true, new RequestService.RequestServiceResponseListener<List<CompanyPage>>() {
            @Override
            public void onResponse(RequestService.RequestServiceResponseData<List<CompanyPage>> responseData) {
                // A null list and an empty list are treated alike and lead to the no-result state.
                if (responseData.data == null || responseData.data.size() == 0) {
                    displayNoResult();
                } else {
                    // displayLoader is followed by displayResult in the same callback, so the list
                    // ends up visible with refreshing marked complete.
                    displayLoader();
                    items = responseData.data;
                    adapter = new CompanyPageListAdapter(getActivity(), R.layout.company_page_row, responseData.data);
                    companyListView.setAdapter(adapter);
                    displayResult();
                    // The stored index is checked against the new row count. For example, a stored
                    // 7 with 5 rows gives 7 >= 5, so the selection falls back to 0 and that 0 is
                    // written back to the service.
                    if (mCompanyListService != null) {
                        mSelectedPosition = CompanyPageListService.getSelectedPosition();
                        if (mSelectedPosition >= adapter.getCount()) {
                            mSelectedPosition = 0;
                            CompanyPageListService.setSelectedPosition(mSelectedPosition);
                        }
                        onListItemChanged(mSelectedPosition);
                    } else {
                        onListItemChanged(mSelectedPosition);
                    }
                    // The load callback passes a null searchFlag; only row clicks supply one.
                    mCallbacks.onListCompanyLoaded(responseData.data, null, mSelectedPosition, adapter.getCount());
                }
            }
        });
    }
    // ----------------------------------------------------- LISTENERS / OBSERVERS ----------------------------------------------------------------- //

    @Override
    public void                                 onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void                                 onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt without a default yields 0 if the key is absent.
            mSelectedPosition = savedInstanceState.getInt(EXTRA_POSITION);
        }
    }

    @Override
    public void                                 onStart() {
        super.onStart();
    }

    @Override
    public void                                 onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the argument, so onCreate prefers this value on recreation.
        outState.putInt(EXTRA_POSITION, mSelectedPosition);
        Log.v(TAG, "SAVE INSTANCE= ");
    }

    /**
     * Uses adapter and items, which exist whenever a row can be clicked. The company's short name
     * is sent as the searchFlag, and the total is the loaded list's size.
     */
    private void                                changeSelection(int position) {
        mSelectedPosition = position;
        onListItemChanged(position);
        CompanyPage company = adapter.getItem(position);
        String searchFlag = company.getShortName();
        sendBatchEvent(company);
        mCallbacks.onItemSelected(items, adapter.getItem(position), searchFlag, position, items.size());
    }

    @Override
    public void                                 onRefreshStarted(View view) {
        // no adapter exists yet when nothing has been loaded
        if (adapter != null) {
            // Clearing first removes the old rows while the new request is in flight.
            adapter.clear();
        }
        searchCompanyList();
    }

    // ----------------------------------------------------- DISPLAYERS ----------------------------------------------------------------- //

    protected void  displayLoader() {
        mLoader.startLoader();
        companyListView.setVisibility(ListView.GONE);
        mNoResultView.setVisibility(NoResult.GONE);
        mPullToRefreshLayout.setRefreshing(true);
    }

    protected void  displayResult() {
        mLoader.stopLoader();
        companyListView.setVisibility(ListView.VISIBLE);
        mNoResultView.setVisibility(NoResult.GONE);
        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Besides swapping the views, this tells the host that no detail can be shown.
     */
    protected void  displayNoResult() {
        mLoader.stopLoader();
        companyListView.setVisibility(ListView.GONE);
            mCallbacks.onNoDetailAvailable();
        mNoResultView.setVisibility(NoResult.VISIBLE);
        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Runs from onCreate, so one Firebase "Screenview" event is logged per fragment creation.
     */
    public void sendGTMScreenTag() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("libelle", "liste_pages_entreprise");
        mFirebaseAnalytics.logEvent("Screenview", params);
    }

    /**
     * If a put fails, the exception is printed and the event is still sent with whatever fields
     * were added.
     */
    public void sendBatchEvent(CompanyPage company) {
        JSONObject json = new JSONObject();
        try {
            json.put("short_name", company.getShortName());
            json.put("company", company.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Batch.User.trackEvent("checked_company", null, json);
    }

}
