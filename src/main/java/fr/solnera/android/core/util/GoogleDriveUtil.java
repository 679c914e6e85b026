package fr.solnera.android.core.util;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fr.solnera.android.fcns.lib.tool.Network;

/**
 * Checks that the Google Drive client needs before it sends a request.
 */
public class GoogleDriveUtil {

	/**
	 * Request code of the Play services error dialog; JobApplyFragment handles its result.
	 */
	public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

	public static boolean isGooglePlayServicesAvailable(Activity activity) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	public static boolean isDeviceOnline(Activity activity) {
		return Network.isConnected(activity);
	}

	/**
	 * Shows the dialog that lets the user install or update Google Play services. It may be called
	 * from a background task: the dialog is shown on the UI thread.
	 */
	public static void showGooglePlayServicesAvailabilityErrorDialog(final Activity activity, final int connectionStatusCode) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, activity, REQUEST_GOOGLE_PLAY_SERVICES).show();
			}
		});
	}
}
