/*
 * Checkable text item that applies the app's Lato regular typeface in each of its constructors, so
 * it can stand in for a plain CheckedTextView.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.quabedor.android.base.ExplorimmoApp;

/**
 * This view use font Lato regular
 * 
 */
public class CustomSelectDialogChoiceItem extends CheckedTextView {
	/**
	 * The typeface is set after super returns, so it overrides any typeface coming from XML
	 * attributes or styles.
	 */
	public CustomSelectDialogChoiceItem(Context context) {
		super(context);
		this.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
	}

	public CustomSelectDialogChoiceItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
	}

	public CustomSelectDialogChoiceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
	}


}
