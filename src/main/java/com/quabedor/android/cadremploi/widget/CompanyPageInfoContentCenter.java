/*
 * Builds in code a vertical column, centred horizontally, holding a large bold orange number over
 * a regular grey caption; the two setters change only their texts.
 */
package com.quabedor.android.cadremploi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.cadremploi.R;

/**
 * A centred company figure: a number, such as "45%", above its caption.
 */
public class CompanyPageInfoContentCenter extends LinearLayout {

    private final TextView mContentNumber;
    private final TextView mContent;

    public CompanyPageInfoContentCenter(Context context) {
        // Passing null attributes keeps one construction path, so views created in code get both
        // text views too.
        this(context, null);
    }

    public CompanyPageInfoContentCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mContentNumber = new TextView(context);
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        mContentNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.company_info_number_text_size));
        mContentNumber.setTextColor(getResources().getColor(R.color.ce_orange));
        mContentNumber.setTypeface(ExplorimmoApp.FONT_OPENSANS_BOLD);
        // Added first, the number sits above the caption in the vertical layout.
        addView(mContentNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mContent = new TextView(context);
        mContent.setTextColor(getResources().getColor(R.color.grey_4f4f4f));
        mContent.setTypeface(ExplorimmoApp.FONT_OPENSANS_REGULAR);
        addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentNumber(String number) {
        mContentNumber.setText(number);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
