package com.quabedor.android.cadremploi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.cadremploi.R;

/**
 * A row of the company facts: what the layout puts in it (an icon, a label) on the left, and the
 * value set by setContent on the right.
 */
public class CompanyPageInfoContentRight extends LinearLayout {

    private final TextView mContent;

    public CompanyPageInfoContentRight(Context context) {
        this(context, null);
    }

    public CompanyPageInfoContentRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mContent = new TextView(context);
        mContent.setGravity(Gravity.END);
        mContent.setTextColor(getResources().getColor(R.color.grey_4f4f4f));
        mContent.setTypeface(ExplorimmoApp.FONT_OPENSANS_BOLD);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the children of the layout, so the value comes last in the row.
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
