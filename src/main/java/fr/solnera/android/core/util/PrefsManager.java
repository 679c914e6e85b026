/*
 * Holds the key names used in the app's preferences and lazily opens one private SharedPreferences
 * file named by PREF_FIGARO_KEY. The opened instance is cached in a static field, so
 * getSharedPreferences and getEditor share it.
 */
package fr.solnera.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
	public static final String TAG = "PrefsManager";
	private static SharedPreferences mPrefs = null;
	public static final String PREF_RGPD_CONFIRMATION = "RGPD_CONFIRMATION";
	public static final String PREF_LAUNCH_COUNT_KEY = "LaunchCount";
	public static final String PREF_DATE_FIRST_LAUNCH_KEY = "DateFirstLaunch";
	public static final String PREF_DONT_SHOW_AGAIN_KEY = "DontShowAgain";
	public static final String PREF_DATE_LAST_LAUNCH_KEY = "DateLastLaunch";
	public static final String PREF_ADVICE_ID_KEY = "AdviceId";
	public static final String PREF_FIGARO_KEY = "PREFERENCES_FIGARO";
	public static final String PREF_MUST_SEND_KEYWORDS_NOT_ENCODED_KEY = "MustSendKeywordsNotEncoded";
	public static final String PREF_EMAIL_ACCOUNT_KEY = "EMAIL_ACCOUNT";
	public static final String PREF_PHONE_ACCOUNT_KEY = "PHONE_ACCOUNT";
	public static final String PREF_AD_VIEWED_NAME_KEY = "AD_VIEWED";
	public static final String PREF_FIRST_TUTO_MENU_KEY = "FirstTutoMenu";
	public static final String PREF_FIRST_TUTO_AD_KEY = "FirstTutoAd";

	public static SharedPreferences getSharedPreferences(Context context) {
		// Only the first call uses its context to open the file; every later call returns the
		// cached instance whatever context it passes.
		if(PrefsManager.mPrefs==null)
			PrefsManager.mPrefs = context.getSharedPreferences(PREF_FIGARO_KEY, Context.MODE_PRIVATE);
		return PrefsManager.mPrefs;
	}
	
	public static SharedPreferences.Editor getEditor(Context context){
		// Each call returns a new Editor, and its changes are saved only when the caller commits
		// or applies that same editor.
		return getSharedPreferences(context).edit();
	}
}
