package fr.solnera.android.fcns.lib.tool;

import android.util.Log;

import fr.solnera.android.fcns.lib.FCNSClient;

/**
 * Log of the FCNS library: it writes only while FCNSClient.isLogEnabled is set.
 */
public class L {

	public static void v(String tag, String msg) {
		if (FCNSClient.isLogEnabled)
			Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (FCNSClient.isLogEnabled)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (FCNSClient.isLogEnabled)
			Log.e(tag, msg);
	}
}
