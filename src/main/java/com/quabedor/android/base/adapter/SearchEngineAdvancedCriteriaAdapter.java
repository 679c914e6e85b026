/*
 * Lists advanced search criteria as rows: a keywords field at position 0, an only-with-photo
 * switch at 1, an optional furnished toggle at 2, then one checkable row per ParameterItem. Each
 * row reads its initial state from the AdvancedCriteriaSearchResult given to
 * setAdvancedCriteriaSearchResult and writes user changes straight back into it, so that object is
 * set before rows are shown and read back through getAdvancedCriteriaSearchResult. The offset
 * fixed in the constructor maps list positions to parameter items in getCount, getItem and getView
 * alike.
 */
package com.quabedor.android.base.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.widget.searchengine.AdvancedCriteriaSearch;

import fr.solnera.android.core.business.ParameterItem;

import java.util.List;

public class SearchEngineAdvancedCriteriaAdapter extends BaseAdapter {

    private static final String TAG = SearchEngineAdvancedCriteriaAdapter.class.getSimpleName();

    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater sInflater;
    private Context mContext;

    /**
     * Shared mutable state: initial row states come from it and every row listener writes into it.
     */
    private AdvancedCriteriaSearch.AdvancedCriteriaSearchResult mAdvancedCriteriaSearchResult;
    private List<ParameterItem> mParameterItemList;
    /**
     * Number of fixed rows before the parameter items: 2, or 3 when the furnished row is shown.
     */
    private int mOffsetPositionForParametersItem;

    private boolean mShowFurnishedField = false;

    public SearchEngineAdvancedCriteriaAdapter(final Context _context, final List<ParameterItem> _parameterItemList, boolean showFurnishedField) {
        sInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = _context;
        mParameterItemList = _parameterItemList;

        mShowFurnishedField = showFurnishedField;

        // we have 2 others entries for "keywords" and onlyWithPhoto
        mOffsetPositionForParametersItem = 2;

        if (mShowFurnishedField) {
            // we have 1 other entry for "furnished"
            mOffsetPositionForParametersItem++;
        }

    }

    public void setAdvancedCriteriaSearchResult(final AdvancedCriteriaSearch.AdvancedCriteriaSearchResult _advancedCriteriaSearchResult) {
        mAdvancedCriteriaSearchResult = _advancedCriteriaSearchResult;
    }

    public AdvancedCriteriaSearch.AdvancedCriteriaSearchResult getAdvancedCriteriaSearchResult() {
        return mAdvancedCriteriaSearchResult;
    }

    @Override
    public int getCount() {

        if (mParameterItemList != null) {
            // Fixed rows plus parameter items, e.g. 5 items with furnished shown give 8 rows; with
            // a null list only the fixed rows are counted.
            return mParameterItemList.size() + mOffsetPositionForParametersItem;
        }

        return mOffsetPositionForParametersItem;
    }

    @Override
    public ParameterItem getItem(int position) {

        // Fixed rows and out-of-range positions yield null; otherwise position p maps to index p
        // minus the offset, e.g. offset 3 and position 4 give item 1.
        if (mParameterItemList != null && position >= mOffsetPositionForParametersItem && position < mParameterItemList.size() + mOffsetPositionForParametersItem) {
            return mParameterItemList.get(position - mOffsetPositionForParametersItem);
        }

        return null;
    }

    public List<ParameterItem> getItems() {
        return mParameterItemList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View pConvertView, ViewGroup pParent) {

        // convertView is ignored; every row is inflated fresh with its own listeners.
        View view = null;

        if (position == 0) {
            // keywords
            view = sInflater.inflate(R.layout.advanced_criteria_keywords_search, pParent, false);
            TextView labelTextView = (TextView) view.findViewById(R.id.labelTextView);
            labelTextView.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            EditText keywordsEditText = (EditText) view.findViewById(R.id.keywords);
            keywordsEditText.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            // The watcher is attached before the stored keywords are set below, so that setText
            // fires onTextChanged and writes the same value back into the result.
            keywordsEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mAdvancedCriteriaSearchResult.keywords = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            labelTextView.setText(mContext.getString(R.string.keywords));

            if (mAdvancedCriteriaSearchResult != null) {
                keywordsEditText.setText(mAdvancedCriteriaSearchResult.keywords);
            }
        } else if (position == 1) {
            // with photo
            view = sInflater.inflate(R.layout.advanced_criteria_onlywithphoto_search, pParent, false);
            TextView labelTextView = (TextView) view.findViewById(R.id.labelTextView);
            labelTextView.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            Switch onlyWithPhotoSwitch = (Switch) view.findViewById(R.id.onlyWithPhoto);
            // Registered before setChecked below; the listener runs only when the initial value
            // actually changes the switch's state.
            onlyWithPhotoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mAdvancedCriteriaSearchResult.onlyWithPhoto = buttonView.isChecked();
                }
            });

            labelTextView.setText(mContext.getString(R.string.only_with_photo));

            if (mAdvancedCriteriaSearchResult != null) {
                onlyWithPhotoSwitch.setChecked(mAdvancedCriteriaSearchResult.onlyWithPhoto);
            }

        } else if (position == 2 && mShowFurnishedField) {
            // furnished
            view = sInflater.inflate(R.layout.advanced_criteria_list_row_search, pParent, false);

            final CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.parameterItemCheckedTextView);
            checkedTextView.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            checkedTextView.setText(mContext.getString(R.string.furnished));

            if (mAdvancedCriteriaSearchResult != null) {
                checkedTextView.setChecked(mAdvancedCriteriaSearchResult.furnished);
            }

            // A click inverts the shown state and stores the inverted value as furnished, skipping
            // the store when no result object is set.
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckedTextView checkedTextView = (CheckedTextView) view;
                    boolean checked = checkedTextView.isChecked();

                    if (mAdvancedCriteriaSearchResult != null) {
                        mAdvancedCriteriaSearchResult.furnished = !checked;
                    }

                    checkedTextView.setChecked(!checked);
                }
            });
        } else {
            // Also reached at position 2 when the furnished row is hidden, which then maps to the
            // first parameter item (2 - 2 = 0).
            view = sInflater.inflate(R.layout.advanced_criteria_list_row_search, pParent, false);
            final CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.parameterItemCheckedTextView);
            checkedTextView.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);

            final ParameterItem item = mParameterItemList.get(position - mOffsetPositionForParametersItem);
            checkedTextView.setText(item.title);

            if (mAdvancedCriteriaSearchResult != null) {
                // A row starts checked when its item's value is already among the result's
                // options.
                checkedTextView.setChecked(mAdvancedCriteriaSearchResult.options.contains(item.value));
            }

            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CheckedTextView checkedTextView = (CheckedTextView) view;
                    boolean checked = checkedTextView.isChecked();

                    // The option set is toggled by its own membership rather than by the view's
                    // state, and the view's check mark is then flipped to follow.
                    if (!mAdvancedCriteriaSearchResult.options.contains(item.value)) {
                        mAdvancedCriteriaSearchResult.options.add(item.value);
                    } else {
                        mAdvancedCriteriaSearchResult.options.remove(item.value);
                    }

                    checkedTextView.setChecked(!checked);
                }
            });
        }

        return view;
    }
}
