/*
 * A TextView that gets the app's shared regular Open Sans typeface when it is built, whichever of
 * its constructors is used.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;

public class OpenSansRegularFontTextView extends TextView {

    /**
     * The other constructors chain here, so init runs once, after super has read the XML
     * attributes.
     */
    public OpenSansRegularFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OpenSansRegularFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenSansRegularFontTextView(Context context) {
        this(context, null);
    }

    private void init() {
        setTypeface(ExplorimmoApp.FONT_OPENSANS_REGULAR);
    }
}
