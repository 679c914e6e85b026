/*
 * Persists GCM and FCNS registration state in one private SharedPreferences file, with public
 * per-key load, store and reset wrappers over five private helpers. Every method is static
 * synchronized, so all reads and writes share the class lock and run one at a time within the
 * process. Writes use commit, which persists synchronously on the calling thread and reports
 * success; the store wrappers drop that result, while the reset wrappers return it.
 */
package fr.solnera.android.fcns.lib.storage;

import android.content.Context;
import android.content.SharedPreferences;

import fr.solnera.android.fcns.lib.tool.L;

/**
 * Class to manage reading and writing GCM / FCNS SharedPreferences informations
 *
 */
public class FCNSPreferences {

	private static final String		TAG						= FCNSPreferences.class.getSimpleName();

	/**
	 * Renaming this file or any key below points the methods at different entries, so values saved
	 * under the old names are no longer read.
	 */
	private static final String		SHARED_PREFERENCES_NAME	= "GCM_FCNS_Informations";

	private static final String		GCM_SENDER_ID_KEY	= "GCM_SENDER_ID_KEY";
	private static final String		GCM_TOKEN_KEY		= "GCM_TOKEN_KEY";
	private static final String		FCNS_RELEASE_ID_KEY = "FCNS_RELEASE_ID_KEY";
	private static final String		TOKEN_SENT_TO_SERVER = "TOKEN_SENT_TO_SERVER";
	private static final String		FCNS_MIGRATION_DONE = "FCNS_MIGRATION_DONE";
	private static final String		DEVICE_ID			= "DEVICE_ID";
	private static final String		USER_EMAIL			= "USER_EMAIL";

	/**
	 * Returns false without writing when context, key or value is null or empty, so storing an
	 * empty string never clears an entry; reset does that.
	 */
	private static synchronized boolean store(Context context, String key, String value) {

		if (context == null) {
			return false;
		}
		if (key == null || key.isEmpty()) {
			return false;
		}
		if (value == null || value.isEmpty()) {
			return false;
		}

		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);

		return editor.commit();
	}

	/**
	 * Boolean variant: false is a real value here and is written just like true.
	 */
	private static synchronized boolean store(Context context, String key, boolean value) {

		if (context == null) {
			return false;
		}
		if (key == null || key.isEmpty()) {
			return false;
		}

		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);

		return editor.commit();
	}

	/**
	 * Returns null when the key is absent or holds a non-string value; getString throws
	 * ClassCastException on a type mismatch, and that exception is logged and swallowed.
	 */
	private static synchronized String loadString(Context context, String key) {

		if (context == null) {
			return null;
		}
		if (key == null || key.isEmpty()) {
			return null;
		}

		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

		try {
			return preferences.getString(key, null);
		} catch (ClassCastException e) {
			L.e(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * Defaults to false for a null context, a missing key or a type mismatch, so callers cannot
	 * tell an unset flag from one stored as false.
	 */
	private static synchronized boolean loadBoolean(Context context, String key) {

		if (context == null) {
			return false;
		}
		if (key == null || key.isEmpty()) {
			return false;
		}

		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

		try {
			return preferences.getBoolean(key, false);
		} catch (ClassCastException e) {
			L.e(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * Removes the key entirely, so a later loadString returns null. Returns false on bad arguments
	 * or a failed commit.
	 */
	private static synchronized boolean reset(Context context, String key) {

		if (context == null) {
			return false;
		}
		if (key == null || key.isEmpty()) {
			return false;
		}

		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);

		return editor.commit();
	}

	/**
	 * Invalid input is ignored without notice here, because the boolean from store is discarded.
	 */
	public static synchronized void storeGcmSenderId(Context context, String value) {
		store(context, GCM_SENDER_ID_KEY, value);
	}

	public static synchronized String loadGcmSenderId(Context context) {
		return loadString(context, GCM_SENDER_ID_KEY);
	}

	public static synchronized void storeGcmToken(Context context, String value) {
		store(context, GCM_TOKEN_KEY, value);
	}

	public static synchronized String loadGcmToken(Context context) {
		return loadString(context, GCM_TOKEN_KEY);
	}

	/**
	 * Only the token, release id, device id and e-mail have reset methods; the sender id and the
	 * two flags can only be overwritten.
	 */
	public static synchronized boolean resetGcmToken(Context context) {
		return reset(context, GCM_TOKEN_KEY);
	}

	public static synchronized void storeFcnsReleaseId(Context context, String value) {
		store(context, FCNS_RELEASE_ID_KEY, value);
	}

	public static synchronized String loadFcnsReleaseId(Context context) {
		return loadString(context, FCNS_RELEASE_ID_KEY);
	}

	public static synchronized boolean resetFcnsReleaseId(Context context) {
		return reset(context, FCNS_RELEASE_ID_KEY);
	}

	/**
	 * Unlike the string stores, false is written, so passing false returns the flag to its default
	 * state.
	 */
	public static synchronized void storeTokenSentToServer(Context context, boolean value) {
		store(context, TOKEN_SENT_TO_SERVER, value);
	}

	public static synchronized boolean loadTokenSentToServer(Context context) {
		return loadBoolean(context, TOKEN_SENT_TO_SERVER);
	}

	public static synchronized void storeFcnsMigrationDone(Context context, boolean value) {
		store(context, FCNS_MIGRATION_DONE, value);
	}

	public static synchronized boolean loadFcnsMigrationDone(Context context) {
		return loadBoolean(context, FCNS_MIGRATION_DONE);
	}

	public static synchronized void storeDeviceId(Context context, String value) {
		store(context, DEVICE_ID, value);
	}

	public static synchronized String loadDeviceId(Context context) {
		return loadString(context, DEVICE_ID);
	}

	public static synchronized boolean resetDeviceId(Context context) {
		return reset(context, DEVICE_ID);
	}

	public static synchronized void storeUserEmail(Context context, String value) {
		store(context, USER_EMAIL, value);
	}

	public static synchronized String loadUserEmail(Context context) {
		return loadString(context, USER_EMAIL);
	}

	public static synchronized boolean resetUserEmail(Context context) {
		return reset(context, USER_EMAIL);
	}

}
