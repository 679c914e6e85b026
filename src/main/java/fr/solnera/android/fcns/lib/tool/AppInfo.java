package fr.solnera.android.fcns.lib.tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

	private static final String TAG = AppInfo.class.getSimpleName();

	/**
	 * Returns the versionName of the app's package, or null when the package manager cannot find
	 * it.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			L.e(TAG, e.getMessage());
			return null;
		}
	}
}
