/*
 * Produces a device identifier on a background thread and hands it to a listener. getDeviceId
 * wraps the context in a private DeviceInfo and tries sources in order: advertising id, Play
 * services InstanceID, a random UUID, then the secure ANDROID_ID setting, taking the first
 * non-null value.
 */
package fr.solnera.android.fcns.lib.tool;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;

import java.util.UUID;

public class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();

	private final Context mContext;

	private DeviceInfo(Context context) {
		mContext = context;
	}

	private String getInstanceID() {

		String instanceID = null;

		if (mContext != null) {
			InstanceID anInstanceID = InstanceID.getInstance(mContext);
			instanceID = anInstanceID.getId();
		}

		return instanceID;

	}

	/**
	 * Each call yields a new UUID, so an id from this source differs on each run unless the caller
	 * stores it.
	 */
	private String getUUID() {

		return UUID.randomUUID().toString();

	}

	private String getSecureAndroidID() {
		String androidId = null;
		if (mContext != null) {
			androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings. Secure.ANDROID_ID);
		}

		return androidId;
	}

	/**
	 * Returns at once with no callback if context or listener is null. Otherwise onDeviceId runs
	 * on the new thread, so UI work in the listener must be posted to the main thread.
	 */
	public static void getDeviceId(final Context context, final OnDeviceIdListener onDeviceIdListener) {

		if (context == null) {
			return;
		}
		if (onDeviceIdListener == null) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceInfo deviceInfo = new DeviceInfo(context);
				String deviceId = deviceInfo.getAdvertisingId();
				L.v(TAG, "getDeviceId: " + deviceId);
				if (deviceId == null) {
					deviceId = deviceInfo.getInstanceID();
					L.v(TAG, "getInstanceID: " + deviceId);
				}
				if (deviceId == null) {
					deviceId = deviceInfo.getUUID();
					L.v(TAG, "getUUID: " + deviceId);
				}
				if (deviceId == null) {
					deviceId = deviceInfo.getSecureAndroidID();
					L.v(TAG, "getInstanceID: " + deviceId);
				}

				onDeviceIdListener.onDeviceId(deviceId);
			}
		}).start();
	}

	// Advertising id is not available: always null
	private String getAdvertisingId() {

		String advertisingID = null;

		return advertisingID;
	}

	public interface OnDeviceIdListener {
		void onDeviceId(String deviceId);
	}
}
