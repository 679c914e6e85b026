/*
 * Checks whether Google Play services can be used on this device, and logs the status code through
 * L when they cannot.
 */
package fr.solnera.android.fcns.lib.gcm;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.solnera.android.fcns.lib.tool.L;

public class Tools {

	private static final String TAG = Tools.class.getSimpleName();

	/**
	 * @return true if Google Play Services are available on the device.
	 */
	public static boolean checkGooglePlayServices(Activity activity) {
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
		// Any status other than SUCCESS counts as unavailable, even one that an update would fix;
		// no dialog is offered here.
		if (resultCode != ConnectionResult.SUCCESS) {
			L.e(TAG, "Google Play Services unavailable: " + resultCode);
			return false;
		}
		return true;
	}
}
