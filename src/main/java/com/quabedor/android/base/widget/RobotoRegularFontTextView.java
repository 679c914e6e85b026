/*
 * A TextView that sets the shared Roboto regular typeface from ExplorimmoApp whenever it is built,
 * from code or from XML.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;

public class RobotoRegularFontTextView extends TextView {

    public RobotoRegularFontTextView(Context context) {
        // Each shorter constructor chains to the three-argument one, so init runs once.
        this(context, null);
    }

    public RobotoRegularFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotoRegularFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setTypeface(ExplorimmoApp.FONT_ROBOTO_REGULAR);
    }
}
