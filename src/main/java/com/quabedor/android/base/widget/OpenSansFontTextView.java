/*
 * A TextView that gets the app's shared condensed light Open Sans typeface when it is built,
 * whichever constructor is used.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;

public class OpenSansFontTextView extends TextView {

    /**
     * The other constructors chain here, so init runs once, after super has read the XML
     * attributes.
     */
    public OpenSansFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OpenSansFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenSansFontTextView(Context context) {
        this(context, null);
    }

    private void init() {
        setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);
    }
}
