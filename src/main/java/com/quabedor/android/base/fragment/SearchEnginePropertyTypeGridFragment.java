/*
 * Dialog that lists ParameterItem choices through SearchEngineGridAdapter and, on OK, hands the
 * selection to the data change listener of the owning TwoColumnsListSearch. The caller supplies
 * the items, a cloned starting selection and the widget through the setters before the dialog is
 * shown, and onActivityCreated builds the adapter from them. When the dialog is recreated, the
 * items and selection come back from saved state but the widget reference does not, so OK then
 * reports nothing. Both buttons dismiss the dialog.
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
import com.quabedor.android.base.adapter.SearchEngineGridAdapter;
import com.quabedor.android.base.widget.searchengine.TwoColumnsListSearch;
import com.quabedor.android.base.widget.searchengine.TwoColumnsListSearch.TwoColumnsListSearchResult;

import fr.solnera.android.core.business.ParameterItem;

import java.util.ArrayList;
import java.util.List;

public class SearchEnginePropertyTypeGridFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "SearchEnginePropertyTypeGridFragment";
    private TwoColumnsListSearchResult mSelectedValues;
    private List<ParameterItem> mParameterItemList;
    private SearchEngineGridAdapter mAdapter;
    private ListView listView;
    private LinearLayout cancelButton;
    private LinearLayout okButton;
    private TwoColumnsListSearch mTwoColumnsListSearch;

    private static final String ARG_PARAMETER_ITEMS = "parameterItems";
    private static final String ARG_SELECTED_VALUES = "selectedValues";

    /**
     * Creates the dialog with no arguments; the setters supply its content.
     */
    public static SearchEnginePropertyTypeGridFragment newInstance(int position) {
        SearchEnginePropertyTypeGridFragment frag = new SearchEnginePropertyTypeGridFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title; the layout supplies its own buttons.
        setStyle(STYLE_NO_TITLE, 0);
        // After recreation, the items and selection come from onSaveInstanceState;
        // onActivityCreated replaces the adapter built here.
        if (savedInstanceState != null) {
            List<ParameterItem> parameterItems = new ArrayList<>();
            parameterItems = savedInstanceState.getParcelableArrayList(ARG_PARAMETER_ITEMS);
            mParameterItemList = new ArrayList<ParameterItem>(parameterItems);
            if (mParameterItemList != null) {
                mAdapter = new SearchEngineGridAdapter(getActivity(), null, mParameterItemList, true);
            }
            if (savedInstanceState.containsKey(ARG_SELECTED_VALUES)) {
                mSelectedValues = savedInstanceState.getParcelable(ARG_SELECTED_VALUES);
                if (mSelectedValues != null) {
                    mAdapter.setSelectedValues(mSelectedValues);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_list_search, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        cancelButton = (LinearLayout) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        okButton = (LinearLayout) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the adapter from the fields, so the setters or the restored state must have
        // filled them by this point.
        mAdapter = new SearchEngineGridAdapter(getActivity(), null, mParameterItemList, true);
        mAdapter.setSelectedValues(mSelectedValues);
        mAdapter.setTwoColumnsListSearch(mTwoColumnsListSearch);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves what the adapter holds rather than the fields; with no adapter an empty list is
        // written, and a null selection is left out.
        ArrayList<ParameterItem> parameterItems = new ArrayList<>();
        if (mAdapter != null) {
            List<ParameterItem> listOfItems = mAdapter.getItems();
            if (listOfItems != null)
                parameterItems.addAll(listOfItems);
            TwoColumnsListSearchResult selectedValues = mAdapter.getSelectedValues();
            if (selectedValues != null)
                outState.putParcelable(ARG_SELECTED_VALUES, selectedValues);
        }
        outState.putParcelableArrayList(ARG_PARAMETER_ITEMS, parameterItems);
    }

    public void setParameterItems(List<ParameterItem> parameterItems) {
        this.mParameterItemList = parameterItems;
    }

    public void setSelectedValues(TwoColumnsListSearchResult mSelectedValues) {
        // Stores a clone of the given selection rather than the caller's object.
        this.mSelectedValues = mSelectedValues.clone();
    }

    public TwoColumnsListSearchResult getSelectedValues() {
        return mSelectedValues;
    }

    public void setTwoColumnsListSearch(TwoColumnsListSearch mTwoColumnsListSearch) {
        this.mTwoColumnsListSearch = mTwoColumnsListSearch;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only OK with a widget set reports mSelectedValues; cancel, or OK after recreation has
        // left the widget null, just dismisses.
        if (id != R.id.cancelButton && id == R.id.okButton && mTwoColumnsListSearch != null) {
            mTwoColumnsListSearch.getOnDataChangeListener().onDataChange(this.mSelectedValues);
        }
        dismiss();
    }
}
