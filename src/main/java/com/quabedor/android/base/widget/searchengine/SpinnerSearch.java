/*
 * Wraps a Spinner as a search field whose result is the value of the chosen ParameterItem.
 * setParameterItemList installs the adapter and selection listener, and both user selection and
 * setSelected go through setSelection, which stores the value in mResult and notifies
 * mOnDataChangeListener. setSelected reads mAdapter, so setParameterItemList must be called first.
 */
package com.quabedor.android.base.widget.searchengine;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabedor.android.base.R;

import fr.solnera.android.core.business.ParameterItem;

import java.util.List;

public class SpinnerSearch extends GenericField<SpinnerSearch.SpinnerSearchResult> {
    protected Spinner mSpinner;


    private ArrayAdapter<ParameterItem> mAdapter;
    private List<ParameterItem> mParameterItemList;
    public Typeface latoLight;
    public Typeface latoRegular;

    public SpinnerSearch(Context context) {
        this(context, null);
    }

    public SpinnerSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, R.layout.spinner_search);
    }

    @Override
    protected void init(Context context, int layoutID) {
        super.init(context, layoutID);
        // Both fonts are loaded from the app assets every time a field is created.
        latoLight = Typeface.createFromAsset(context.getAssets(), "fonts/lato_light.ttf");
        latoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/lato_regular.ttf");
        if (mContentView != null) {
            mSpinner = (Spinner) mContentView.findViewById(R.id.spinner);
        }
        mResult = new SpinnerSearchResult();
    }


    /**
     * Replaces the adapter; the spinner's first selection event then stores item 0's value and
     * notifies the listener.
     */
    public void setParameterItemList(List<ParameterItem> parameterItemList) {
        mParameterItemList = parameterItemList;
        mAdapter = new ArrayAdapter<ParameterItem>(mContext,
                android.R.layout.simple_spinner_item,mParameterItemList);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Child 0 is the view showing the current choice, restyled after each selection.
                setSelection(i);
                if (adapterView.getChildAt(0) != null) {
                    ((TextView)adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.grey_4f4f4f));
                    ((TextView)adapterView.getChildAt(0)).setTypeface(latoLight);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, the first item's value is used, so the list must not be
                // empty.
                setSelection(0);
            }
        });
    }

    /**
     * Stores the item's value, not its label, and notifies the listener with the shared result
     * object.
     */
    private void setSelection(int i) {
        ((SpinnerSearchResult) mResult).selection = mAdapter.getItem(i).value;
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onDataChange(mResult);
        }
    }

    public void setSelected(String value) {
        if (value != null) {
            int index = -1;
            for (int i = 0; i< mAdapter.getCount() && index < 0; i++) {
                if (mAdapter.getItem(i).value.equals(value)) {
                    index = i;
                }
            }
            // A value absent from the list leaves the current selection and result unchanged.
            if (index > -1) {
                mSpinner.setSelection(index);
                setSelection(index);
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Helper classes
    ///////////////////////////////////////////////////////////////////////////

    public static interface OnSpinnerChangeListener extends GenericField.OnDataChangeListener<SpinnerSearchResult> {
        void onDataChange(SpinnerSearchResult result);
    }

    /**
     * selection stays null until the spinner reports its first selection.
     */
    public class SpinnerSearchResult {
        public String selection;
    }
}
