/*
 * Abstract base for search-form fields, built as a LinearLayout with an optional colour line and
 * title. The constructor reads gf_title and gf_color from XML, with black as the default colour.
 * Each subclass then calls init with its own layout, which applies those values to colorLineView
 * and titleTextView when the layout has them. Each field holds a typed result and slots for two
 * listeners. The base class only stores the listeners, and any calls to them are left to
 * subclasses.
 */
package com.quabedor.android.base.widget.searchengine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.AdSearch;

public abstract class GenericField<T> extends LinearLayout {

    /**
     * Kept from the constructor; subclasses cast it to Activity and load strings with it.
     */
    protected Context mContext;
    protected View mColorLineView;
    protected TextView mTitleTextView;

    protected View mContentView;

    protected AdSearch mAdSearch;

    protected String mTitle;
    protected int mColor;

    /**
     * Current value of the field. The base never assigns it, so subclasses must, as
     * AdvancedCriteriaSearch does in init.
     */
    protected T mResult;

    protected OnDataChangeListener<T> mOnDataChangeListener;
    protected OnBatchDataChangeListener<T> mOnBatchDataChangeListener;


    public GenericField(Context context) {
        this(context, null);
    }

    public GenericField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenericField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setAttributes(attrs);
    }

    private void setAttributes(AttributeSet attrs) {
        // The finally clause always recycles the TypedArray. When a view is built in code, attrs
        // is null, which leaves the title null and the colour black.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GenericField);
        try {
            mTitle = typedArray.getString(R.styleable.GenericField_gf_title);
            mColor = typedArray.getColor(R.styleable.GenericField_gf_color, Color.BLACK);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * The constructor does not call this; subclasses call it after super(), when mTitle and mColor
     * are already read. Inflating with attachToRoot true adds the layout under this view and
     * returns this view, so later lookups on mContentView search the inflated children.
     */
    protected void init(Context context, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, this, true);
        mColorLineView = mContentView.findViewById(R.id.colorLineView);
        mTitleTextView = (TextView) mContentView.findViewById(R.id.titleTextView);
        if (mColorLineView != null) {
            mColorLineView.setBackgroundColor(mColor);
        }
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
    }

    public void setAdSearch(AdSearch adSearch) {
        mAdSearch = adSearch;
    }

    public void setOnDataChangeListener(OnDataChangeListener<T> listener) {
        mOnDataChangeListener = listener;
    }

    public void setOnBatchDataChangeListener(OnBatchDataChangeListener<T> listener) {
        mOnBatchDataChangeListener = listener;
    }

    public interface OnDataChangeListener<T> {
        public void onDataChange(T data);
    }

    public interface OnBatchDataChangeListener<T> {
        public void onBatchDataChange(T data);
    }
}
