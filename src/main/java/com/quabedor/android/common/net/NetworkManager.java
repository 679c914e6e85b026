/*
 * Reports whether requests must rely on cached responses only, by asking the platform connectivity
 * service whether an active network is connected or connecting.
 */
package com.quabedor.android.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;

public class NetworkManager implements INetworkManager {

	public static final String TAG = "NetworkManager";

	private Context mContext = null;

	@Inject
	public NetworkManager(final Context context) {
		// Keeps the application context so this long-lived manager does not hold a shorter-lived
		// one; a different context passed in is only logged.
		this.mContext = context.getApplicationContext();
		if (this.mContext != context) {
			Log.v(TAG, "Context is not application context");
		}
	}

	@Override
	public boolean useOnlyCache() {
		// On utilise plus que le cache si il y a pas de reseau
		boolean isInternetAvailable = false;
		ConnectivityManager conMgr = (ConnectivityManager)
				mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		// A null active network, or one neither connected nor connecting, counts as offline, so
		// the method returns true.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			isInternetAvailable = true;
		}

		return !isInternetAvailable;
	}

}
