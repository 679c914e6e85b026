/*
 * A search-form field that shows a one-line summary of advanced criteria and opens a dialog
 * fragment to edit them when tapped. Tapping builds an AdvancedCriteriaFragment under the tag
 * "dialog" and hands it the parameter list, this field, the shared result object and the furnished
 * flag. setData writes new values into that result and rebuilds the summary text.
 * attachToAdvancedCriteriaFragment points a dialog already found under the tag back at this
 * instance. The nested result type is Parcelable, and its clone copies the options list.
 */
package com.quabedor.android.base.widget.searchengine;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.fragment.AdvancedCriteriaFragment;

import fr.solnera.android.core.business.ParameterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The result type is the nested AdvancedCriteriaSearchResult, so the inherited mResult and
 * listeners carry that type.
 */
public class AdvancedCriteriaSearch extends GenericField<AdvancedCriteriaSearch.AdvancedCriteriaSearchResult> {

    /**
     * Summary of the chosen criteria; hidden by init and shown by setData only when the summary is
     * not empty.
     */
    protected TextView mValueTextView;

    /**
     * Passed to the dialog and used by setData to turn selected option values into display text,
     * so set it before calling setData.
     */
    private List<ParameterItem> mParameterItemList;
    private boolean mShowFurnishedField = false;

    public AdvancedCriteriaSearch(Context context) {
        this(context, null);
    }

    public AdvancedCriteriaSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedCriteriaSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, R.layout.advanced_criteria_search);
    }

    /**
     * Inflates the layout through GenericField.init, then links a click to the dialog. mResult is
     * created even when no content view comes back, so the dialog always has an object to receive.
     */
    protected void init(Context context, int layoutId) {
        super.init(context, layoutId);
        if (mContentView != null) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAdvancedCriteriaDialog();
                }
            });
            mValueTextView = (TextView) mContentView.findViewById(R.id.valueTextView);
            mValueTextView.setVisibility(View.GONE);
        }
        mResult = new AdvancedCriteriaSearchResult();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return parcelable;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setParameterItemList(List<ParameterItem> parameterItems) {
        mParameterItemList = parameterItems;
    }

    public void setShowFurnishedField(boolean display) {
        mShowFurnishedField = display;
    }

    /**
     * Removes any fragment under the "dialog" tag in the same transaction, so only one criteria
     * dialog shows at a time. The casts require mContext to be an Activity. The dialog gets
     * mResult itself rather than a copy, so it shares one object with this field.
     */
    private void showAdvancedCriteriaDialog() {
        FragmentTransaction ft = ((Activity) mContext).getFragmentManager().beginTransaction();
        Fragment prev = ((Activity)mContext).getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // With the back stack entry, Back reverses both the show and the removal of an earlier
        // dialog.
        ft.addToBackStack(null);
        AdvancedCriteriaFragment advancedCriteriaFragment = AdvancedCriteriaFragment.newInstance(0);
        advancedCriteriaFragment.setParameterItems(mParameterItemList);
        advancedCriteriaFragment.setAdvancedCriteriaSearch(this);
        advancedCriteriaFragment.setAdvancedCriteriaSearchResult(mResult);
        advancedCriteriaFragment.setShowFurnishedField(mShowFurnishedField);
        advancedCriteriaFragment.show(ft, "dialog");
    }

    /**
     * The dialog keeps a direct reference to a field, so this re-points one found under the tag at
     * this instance. It does nothing when the context is not an Activity or is finishing. A
     * fragment of another type under the tag is skipped through the caught ClassCastException.
     */
    public void attachToAdvancedCriteriaFragment() {
        if (mContext != null && mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {
            try {
                AdvancedCriteriaFragment advancedCriteriaFragment =
                        (AdvancedCriteriaFragment) ((Activity) mContext).getFragmentManager()
                        .findFragmentByTag("dialog");
                if (advancedCriteriaFragment != null && advancedCriteriaFragment.isAdded()) {
                    advancedCriteriaFragment.setAdvancedCriteriaSearch(this);
                }
            } catch (ClassCastException ex) {
                // Do nothing
            }
        }
    }

    /**
     * Stores the values in mResult; the options list is kept by reference. The summary is the
     * decoded option text, prefixed by the furnished string when furnished is true. For example,
     * if decoding appends "Garden", furnished gives "<furnished>, Garden" and not furnished gives
     * "Garden". If neither produces text, the builder stays empty and the view is hidden.
     */
    public void setData(String keywords, boolean withPhoto, boolean furnished, ArrayList<String> options) {
        if (mResult == null) {
            mResult = new AdvancedCriteriaSearchResult();
        }
        mResult.keywords = keywords;
        mResult.onlyWithPhoto = withPhoto;
        mResult.furnished = furnished;
        mResult.options = options;
        StringBuilder sb = new StringBuilder();
        ParameterItem.decodeSelectedParameters(mParameterItemList, options, sb, null);
        if (mResult.furnished) {
            if (sb.length() > 0) {
                // The separator goes in only when decoded text exists, so a lone furnished label
                // has no stray comma.
                sb.insert(0, ", ");
            }
            sb.insert(0, mContext.getString(R.string.furnished));
        }
        if (sb.length() > 0) {
            mValueTextView.setVisibility(View.VISIBLE);
            mValueTextView.setText(sb.toString());
        } else {
            mValueTextView.setVisibility(View.GONE);
        }
    }

    public OnDataChangeListener<AdvancedCriteriaSearchResult> getOnDataChangeListener() {
        return mOnDataChangeListener;
    }

    /**
     * Criteria value shared between the field and its dialog; Parcelable so it can be written to a
     * Parcel or Bundle.
     */
    public static class AdvancedCriteriaSearchResult implements Parcelable {
        public boolean onlyWithPhoto;
        public String keywords;
        public ArrayList<String> options = new ArrayList<String>();
        public boolean furnished;

        public AdvancedCriteriaSearchResult() {
        }

        private AdvancedCriteriaSearchResult(Parcel in) {
            readFromParcel(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Flags are written as one-element arrays, and readFromParcel must read in this same
            // order: photo flag, keywords, options, furnished.
            out.writeBooleanArray(new boolean[]{onlyWithPhoto});
            out.writeString(keywords);
            out.writeStringList(options);
            out.writeBooleanArray(new boolean[]{furnished});
        }

        public void readFromParcel(Parcel in) {
            // One array serves both flags; readBooleanArray expects an array of the written
            // length, which is 1 here.
            boolean [] array = new boolean[1];
            in.readBooleanArray(array);
            onlyWithPhoto = array[0];
            keywords = in.readString();
            // Fills the existing options list; its field initialiser has already run when this is
            // reached from the Parcel constructor.
            in.readStringList(options);
            in.readBooleanArray(array);
            furnished = array[0];
        }

        @Override
        public AdvancedCriteriaSearchResult clone() {
            AdvancedCriteriaSearchResult clone = new AdvancedCriteriaSearchResult();
            clone.keywords = keywords;
            clone.onlyWithPhoto = onlyWithPhoto;
            clone.options = new ArrayList<String>();
            clone.options.addAll(options);
            clone.furnished = furnished;
            return clone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild instances from a Parcel through the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<AdvancedCriteriaSearchResult> CREATOR = new Parcelable.Creator<AdvancedCriteriaSearchResult>() {
            @Override
            public AdvancedCriteriaSearchResult createFromParcel(Parcel in) {
                return new AdvancedCriteriaSearchResult(in);
            }

            @Override
            public AdvancedCriteriaSearchResult[] newArray (int size) {
                return new AdvancedCriteriaSearchResult[size];
            }
        };
    }
}
