/*
 * Turns dip sizes into whole pixels for views built in code.
 */
package com.quabedor.android.common.display;

import android.content.Context;

import com.quabedor.android.common.util.DisplayMetricsTools;

public class DisplayUtil {

	/**
	 * DisplayMetricsTools.dipToPixels truncated to whole pixels.
	 */
	public static int dpiToPixels(Context context, int dip) {
		// 7 dip at density 1.5 gives 10.5, cut to 10.
		return (int) DisplayMetricsTools.dipToPixels(context, dip);
	}
}
