/*
 * A TextView that applies the app's light Lato typeface when it is built. The shorter constructors
 * chain to the three-argument one, so every creation path, from XML or code, ends in init.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;

/**
 * Custom TextView applying Lato Light font
 *
 */
public class LatoLightFontTextView extends TextView {

	public LatoLightFontTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init();
	}

	public LatoLightFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LatoLightFontTextView(Context context) {
        this(context, null);
    }

    private void init() {
        setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
   }

}
