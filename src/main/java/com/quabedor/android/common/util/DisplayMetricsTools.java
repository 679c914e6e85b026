package com.quabedor.android.common.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayMetricsTools {

	/**
	 * Converts dip density-independent pixels into pixels for the screen of context.
	 */
	public static float dipToPixels(Context context, int dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
}
