/*
 * A minimum/maximum pair of text fields. Its result holds the two raw strings. Every edit copies
 * the changed field's text into mResult and notifies the listener. When a field loses focus, its
 * value is checked: input that is not all digits, or a min above the max, puts an error on that
 * field. Valid input is committed through setValues, which rewrites both fields via refreshUI, and
 * then the listener is notified. Because refreshUI calls setText, and that fires each field's
 * TextWatcher, one commit can reach the listener more than once.
 */
package com.quabedor.android.base.widget.searchengine;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabedor.android.base.R;

public class TwoEditTextSearch extends GenericField<TwoEditTextSearch.TwoEditTextSearchResult> {

    /**
     * Tells the shared TextWatcher class which result field to update.
     */
    private static final int MIN_EDITTEXT = 1;
    private static final int MAX_EDITTEXT = 2;

    protected EditText mMinEditText;
    protected EditText mMaxEditText;

    protected TextView mMinUnitLabel;

    protected TextView mMaxUnitLabel;

    /**
     * Loaded from resources in init; setErrorMessages replaces them afterwards.
     */
    private String errorMsgMin = null;
    private String errorMsgMax = null;

    public class TwoEditTextSearchResult {
        public String min;
        public String max;
    }

    public TwoEditTextSearch(Context context) {
        this(context, null);
    }
    public TwoEditTextSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TwoEditTextSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, R.layout.two_edittext_search);
    }

    public Typeface latoLight;
    public Typeface latoRegular;

    @Override
    protected void init(Context context, int resId) {
        super.init(context, resId);

        latoLight = Typeface.createFromAsset(context.getAssets(), "fonts/lato_light.ttf");
        latoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/lato_regular.ttf");

        if (mContentView != null) {
            mMinEditText = (EditText) mContentView.findViewById(R.id.minEditText);
            // The focus listener's flag chooses whether the min or the max rules apply.
            mMinEditText.addTextChangedListener(new MyTextWatcher(MIN_EDITTEXT));
            mMinEditText.setOnFocusChangeListener(new MyOnFocusChangeListener(true));
            mMinEditText.setTypeface(latoLight);

            mMaxEditText = (EditText) mContentView.findViewById(R.id.maxEditText);
            mMaxEditText.addTextChangedListener(new MyTextWatcher(MAX_EDITTEXT));
            mMaxEditText.setOnFocusChangeListener(new MyOnFocusChangeListener(false));
            mMaxEditText.setTypeface(latoLight);

            mMinUnitLabel = (TextView) findViewById(R.id.minUnitLabel);
            mMinUnitLabel.setTypeface(latoRegular);
            mMaxUnitLabel = (TextView) findViewById(R.id.maxUnitLabel);
            mMaxUnitLabel.setTypeface(latoRegular);


        }
        // Created even when mContentView is null, so setValues and the watchers have a result to
        // write to.
        mResult = new TwoEditTextSearchResult();
        errorMsgMin = context.getString(R.string.surface_min_error);
        errorMsgMax = context.getString(R.string.surface_max_error);
    }

    /**
     * Writes the values first, then shows them; refreshUI also clears any error shown.
     */
    public void setValues(String min,String max) {
        mResult.min = min;
        mResult.max = max;
        refreshUI();
    }

    public void setErrorMessages(String errorMsgMin,String errorMsgMax) {
        this.errorMsgMin = errorMsgMin;
        this.errorMsgMax = errorMsgMax;
    }

    public void setUnitLabel(String label) {
        mMinUnitLabel.setText(label);
        mMaxUnitLabel.setText(label);
    }

    private void refreshUI() {
        // A min of "0" is shown as an empty field, as if no lower bound were set.
        if(mResult.min != null && !mResult.min.equalsIgnoreCase("0")) {
            mMinEditText.setText(mResult.min);
        } else {
            mMinEditText.setText("");
        }
        // A max equal to the text of Integer.MAX_VALUE is shown empty, as if no upper bound were
        // set. For digit strings, equalsIgnoreCase works the same as equals.
        if(mResult.max != null && !mResult.max.equalsIgnoreCase(""+Integer.MAX_VALUE)) {
            mMaxEditText.setText(mResult.max);
        } else {
            mMaxEditText.setText("");
        }
        mMinEditText.setError(null);
        mMaxEditText.setError(null);
    }

    /**
     * Unlike setValues, this also notifies the listener once the fields are rewritten.
     */
    private void setChangedValues(String min,String max) {
        setValues(min,max);
        if(mOnDataChangeListener != null) {
            mOnDataChangeListener.onDataChange(mResult);
        }
    }

    public interface OnTwoStringChangeListener extends GenericField.OnDataChangeListener<TwoEditTextSearchResult>  {
        public void onDataChange(TwoEditTextSearchResult data);
    }

    public class MyTextWatcher implements TextWatcher {
        int mEditTextId;

        public MyTextWatcher(int id) {
            mEditTextId = id;
        }

        /**
         * Only the field tied to this watcher is copied. The other keeps its last value, which may
         * be null after setValues.
         */
        public void afterTextChanged(Editable s) {
            switch (mEditTextId) {
                case MIN_EDITTEXT:
                    mResult.min = s.toString();
                    break;
                case MAX_EDITTEXT:
                    mResult.max = s.toString();
                    break;
            }
            // Turns nulls into empty strings so the listener never receives a null bound.
            if (mResult.min == null) mResult.min = "";
            if (mResult.max == null) mResult.max = "";
            if(mOnDataChangeListener != null) {
                mOnDataChangeListener.onDataChange(mResult);
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        public void onTextChanged(CharSequence s, int start, int before, int count){}
    }

    /**
     * Accepts only ASCII digits. "0" and "007" pass, while "", "-3" and "1.5" fail.
     */
    public static boolean isPositiveInteger(String inputStr) {
        if(inputStr == null)
            return false;

        int len = inputStr.length();
        if(len == 0)
            return false;

        for(int i=0; i<len; i++) {
            char c = inputStr.charAt(i);
            if(c>='0' && c<='9')
                continue;
            else
                return false;
        }
        return true;
    }

    public class MyOnFocusChangeListener implements OnFocusChangeListener {

        private boolean mIsMinField = false;

        public MyOnFocusChangeListener(boolean isMin) {
            mIsMinField = isMin;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only losing focus is checked; gaining focus does nothing.
            if (hasFocus) {
                return;
            }
            String min = mMinEditText.getText().toString();
            String max = mMaxEditText.getText().toString();
            if (mIsMinField) {
                // An empty min with a max that is not all digits matches neither branch, so
                // nothing is committed and no error is set.
                if(min != null && min.length() > 0) {
                    if(isPositiveInteger(min)) {
                        if(max != null && max.length() > 0) {
                            try {
                                // Digit strings too long for an int, such as "99999999999", throw
                                // NumberFormatException and end up as an error on this field.
                                int iMin = Integer.parseInt(min);
                                int iMax = Integer.parseInt(max);
                                // For example, min "8" with max "5" puts an error on the min
                                // field, and nothing is committed.
                                if(iMin > iMax) {
                                    mMinEditText.setError(errorMsgMin);
                                }
                                else {
                                    setChangedValues(String.valueOf(iMin),String.valueOf(iMax)); //int to remove leading 0s
                                }
                            }
                            catch (NumberFormatException e) {
                                mMinEditText.setError(errorMsgMin);
                            }
                        }
                        else {
                            // An empty max leaves nothing to compare, so the min is committed as
                            // typed, leading zeros included.
                            setChangedValues(min,max);
                        }
                    }
                    else {
                        mMinEditText.setError(errorMsgMin);
                    }
                }
                else if(max.length() == 0 || isPositiveInteger(max)) {
                    setChangedValues(min,max);
                }
            }
            else { //maxField
                if(max != null && max.length() > 0) {
                    if(isPositiveInteger(max)) {
                        if(min != null && min.length() > 0) {
                            try {
                                int iMin = Integer.parseInt(min);
                                int iMax = Integer.parseInt(max);
                                if(iMax < iMin) {
                                    mMaxEditText.setError(errorMsgMax);
                                }
                                else {
                                    setChangedValues(String.valueOf(iMin),String.valueOf(iMax)); //int to remove leading 0s
                                }
                            }
                            catch (NumberFormatException e) {
                                mMaxEditText.setError(errorMsgMax);
                            }
                        }
                        else {
                            setChangedValues(min,max);
                        }
                    }
                    else {
                        mMaxEditText.setError(errorMsgMax);
                    }
                }
                else {
                    // An empty max is always committed, whatever the min field holds.
                    setChangedValues(min,max);
                }
            }
        }
    }

}
