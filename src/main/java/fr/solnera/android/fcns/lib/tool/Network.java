/*
 * Tells whether the device's active network is connected, using the system ConnectivityManager.
 */
package fr.solnera.android.fcns.lib.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which gives false.
		return networkInfo != null && networkInfo.isConnected();
	}
}
