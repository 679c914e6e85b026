/*
 * Shows advanced search criteria in a dialog: a list of ParameterItems drawn by
 * SearchEngineAdvancedCriteriaAdapter together with the current AdvancedCriteriaSearchResult.
 * Callers pass items, result, furnished flag and search target through the setters before the view
 * is created. On OK the adapter's result goes to the AdvancedCriteriaSearch data change listener,
 * and both OK and Cancel dismiss. onSaveInstanceState stores items, result and flag so that
 * onCreate can rebuild them when the fragment is recreated.
 */
package com.quabedor.android.base.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.adapter.SearchEngineAdvancedCriteriaAdapter;
import com.quabedor.android.base.widget.searchengine.AdvancedCriteriaSearch;

import fr.solnera.android.core.business.ParameterItem;

import java.util.ArrayList;
import java.util.List;

public class AdvancedCriteriaFragment extends DialogFragment
        implements View.OnClickListener {

    public static final String TAG = "AdvancedCriteriaFragment";

    private static final String ARG_SHOW_FURNISHED_FIELD = "showFurnishedField";
    private static final String ARG_PARAMETER_ITEMS = "parameterItems";
    private static final String ARG_RESULT = "result";

    private boolean mShowFurnishedField = false;
    private List<ParameterItem> mParameterItemList;
    private AdvancedCriteriaSearch mAdvancedCriteriaSearch;
    private SearchEngineAdvancedCriteriaAdapter mAdapter;
    private AdvancedCriteriaSearch.AdvancedCriteriaSearchResult mAdvancedCriteriaSearchResult;

    /**
     * Create a new instance of AdvancedCriteriaFragment.
     * The index is not used.
     */
    public static AdvancedCriteriaFragment newInstance(int index) {
        // No arguments are set; all data arrives through the setters.
        AdvancedCriteriaFragment f = new AdvancedCriteriaFragment();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
        // Restores only when recreated; on first creation the setters supply the data.
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey(ARG_SHOW_FURNISHED_FIELD)){
                mShowFurnishedField = savedInstanceState.getBoolean(ARG_SHOW_FURNISHED_FIELD);
            }

            List<ParameterItem> listItemParameter = new ArrayList<ParameterItem>();
            // onSaveInstanceState always stores this list, even when empty, so it is present
            // whenever the state came from this fragment.
            ArrayList<ParameterItem> listItemParameterArray = savedInstanceState.getParcelableArrayList(ARG_PARAMETER_ITEMS);
            listItemParameter = new ArrayList<ParameterItem>(listItemParameterArray);
            mParameterItemList = listItemParameter;

            if (mParameterItemList != null) {
                mAdapter = new SearchEngineAdvancedCriteriaAdapter(getActivity(), mParameterItemList, mShowFurnishedField);
            }

            if (savedInstanceState.containsKey(ARG_RESULT)) {
                mAdvancedCriteriaSearchResult = savedInstanceState.getParcelable(
                        ARG_RESULT);
                if (mAdvancedCriteriaSearchResult != null) {
                    // Restored selections go into the adapter so the recreated list shows them.
                    mAdapter.setAdvancedCriteriaSearchResult(mAdvancedCriteriaSearchResult);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_advanced_criteria_search, container, false);

        LinearLayout cancelButton = (LinearLayout) v.findViewById(R.id.cancelButton);

        cancelButton.setOnClickListener(this);

        LinearLayout okButton = (LinearLayout) v.findViewById(R.id.okButton);

        okButton.setOnClickListener(this);

        ListView advancedCriteriaListView = (ListView) v.findViewById(R.id.listview);
        // The adapter is rebuilt from the current fields each time the view is created, replacing
        // any built in onCreate, so setter calls made before this point take effect here.
        mAdapter = new SearchEngineAdvancedCriteriaAdapter(getActivity(), mParameterItemList, mShowFurnishedField);
        mAdapter.setAdvancedCriteriaSearchResult(mAdvancedCriteriaSearchResult);
        advancedCriteriaListView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Items come from the adapter, so edits made in the list survive recreation.
        ArrayList<ParameterItem> parameterItems = new ArrayList<ParameterItem>();
        if (mAdapter != null) {
            List<ParameterItem> listItemParameter = mAdapter.getItems();
            if (listItemParameter != null) {
                parameterItems.addAll(listItemParameter);
            }

            AdvancedCriteriaSearch.AdvancedCriteriaSearchResult result = mAdapter.getAdvancedCriteriaSearchResult();
            // The result key is written only when a result exists; onCreate checks for the key
            // before reading it.
            if (result != null) {
                outState.putParcelable(ARG_RESULT, result);
            }
        }
        outState.putParcelableArrayList(ARG_PARAMETER_ITEMS, parameterItems);
        outState.putBoolean(ARG_SHOW_FURNISHED_FIELD, mShowFurnishedField);
    }

    public void setParameterItems(List<ParameterItem> itemParameters) {
        mParameterItemList = itemParameters;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Cancel only dismisses, discarding the adapter's edits.
        if (id == R.id.cancelButton) {
            // nothing
        } else if (id == R.id.okButton) {
            mAdvancedCriteriaSearchResult = mAdapter.getAdvancedCriteriaSearchResult();
            // With no search target set, OK still dismisses but reports nothing.
            if (mAdvancedCriteriaSearch != null) {
                mAdvancedCriteriaSearch.getOnDataChangeListener().onDataChange(mAdvancedCriteriaSearchResult);
            }
        }
        dismiss();
    }

    public void setAdvancedCriteriaSearchResult(
            AdvancedCriteriaSearch.AdvancedCriteriaSearchResult advancedCriteriaSearchResult) {
        // Keeps the clone rather than the caller's object, and that clone is what the adapter
        // edits.
        mAdvancedCriteriaSearchResult = advancedCriteriaSearchResult.clone();

        // If the view already exists, the new result goes straight into the adapter and the list
        // is redrawn.
        if (mAdapter != null) {
            mAdapter.setAdvancedCriteriaSearchResult(mAdvancedCriteriaSearchResult);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read only when an adapter is built, so it must be set before the view is created.
     */
    public void setShowFurnishedField(boolean showFurnishedField){
        mShowFurnishedField = showFurnishedField;
    }

    public void setAdvancedCriteriaSearch(AdvancedCriteriaSearch advancedCriteriaSearch) {
        mAdvancedCriteriaSearch = advancedCriteriaSearch;
    }
}
