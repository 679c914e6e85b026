/*
 * A TextView that applies the app's bold Lato typeface when it is built. The shorter constructors
 * chain to the three-argument one, so XML inflation and creation in code both end in init.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;

/**
 * Custom TextView applying Lato Bold font
 *
 */
public class LatoBoldFontTextView extends TextView {

	public LatoBoldFontTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init();
	}

	public LatoBoldFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LatoBoldFontTextView(Context context) {
        this(context, null);
    }

    private void init() {
        setTypeface(ExplorimmoApp.FONT_LATO_BOLD);
   }

}
