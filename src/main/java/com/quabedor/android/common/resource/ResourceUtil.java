/*
 * Looks up a string resource by its name in the app's own package and returns it.
 */
package com.quabedor.android.common.resource;

import android.content.Context;

public class ResourceUtil {

	public static String getStringResourceByName(Context context, String aString) {

		if (context == null || aString == null)
			return null;
		String packageName = context.getPackageName();
		int resId = context.getResources().getIdentifier(aString, "string", packageName);

		// getIdentifier gives 0 when no resource matches, so the name itself comes back unchanged.
		if (resId > 0) {
			return context.getString(resId);
		} else {
			return aString;
		}
	}

}
