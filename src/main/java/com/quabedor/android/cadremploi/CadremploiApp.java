package com.quabedor.android.cadremploi;

import android.app.Application;
import android.content.SharedPreferences;

import com.batch.android.Batch;
import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.cadremploi.batch.NotificationInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fr.solnera.android.core.business.ParameterItem;
import fr.solnera.android.core.util.Log;
import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.exception.FCNSException;
import roboguice.RoboGuice;

/**
 * The job app's Application: injects the base application, sets up the FCNS client, registers the
 * push notification interceptor with Batch, schedules the favourites synchro and keeps the favourite
 * job ids still to be sent to the candidate's selected jobs.
 */
public class CadremploiApp extends ExplorimmoApp {

	private static final String TAG = "CadremploiApp";

	/** Pending favourite changes: job offer id -> true to add to the account, false to remove. */
	public static final String SYNCHRO_PREF = "com.quabedor.android.cadremploi.synchro";

	/** Asset behind the "PARAMETERS_LOCALISATION" key of the search's location list. */
	public static final String PARAMETERS_LOCALISATION = "xml/localisations.xml";

	public static ArrayList<String> batchFunctions = new ArrayList<>();
	public static ArrayList<String> batchLocalisations = new ArrayList<>();
	public static ArrayList<String> batchSectors = new ArrayList<>();
	public static ArrayList<String> batchContracts = new ArrayList<>();

	@Override
	public void onCreate() {
		RoboGuice.getInjector(this).injectMembers(this);
		ParameterItem.parameterItemsForKeyBuilder = new ParameterItem.ParameterItemsForKeyBuilder() {
			@Override
			public List<ParameterItem> parameterItemsForKey(Application application, String key, boolean sortItems) {
				return ParameterItem.defaultParameterItemsForKey(application,
						"PARAMETERS_LOCALISATION".equals(key) ? PARAMETERS_LOCALISATION : key, sortItems);
			}
		};
		super.onCreate();
		AlarmReceiver.startScheduledSynchro(this);
		Batch.Push.setNotificationInterceptor(new NotificationInterceptor());
	}

	@Override
	protected void initFCNSService() {
		mFCNSClient = FCNSClient.getInstance();
		try {
			mFCNSClient.setup(this, getString(R.string.gcm_sender_id), BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, 0);
		} catch (FCNSException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Records a favourite change for the account's selected jobs; a later change of the same job
	 * replaces the earlier one.
	 */
	public void putJobOffertIdInSynchroPref(String offerId, boolean added, boolean mustSynchronize) {
		getSharedPreferences(SYNCHRO_PREF, 0).edit().putBoolean(offerId, added).apply();
		if (mustSynchronize) {
			synchronize();
		}
	}

	/** Job offer ids pending with the given change (true: added, false: removed). */
	public List<String> getJobOffertIdsInSynchroPref(boolean added) {
		List<String> ids = new ArrayList<>();
		for (Map.Entry<String, ?> entry : getSharedPreferences(SYNCHRO_PREF, 0).getAll().entrySet()) {
			if (Boolean.valueOf(added).equals(entry.getValue())) {
				ids.add(entry.getKey());
			}
		}
		return ids;
	}

	/** Forgets the given pending ids once the server has them. */
	public void removeJobOffertIdsFromSynchroPref(List<String> offerIds) {
		SharedPreferences.Editor editor = getSharedPreferences(SYNCHRO_PREF, 0).edit();
		for (String offerId : offerIds) {
			editor.remove(offerId);
		}
		editor.apply();
	}

	/** Sends the pending favourite changes to the signed-in account. */
	public void synchronize() {
		SynchroService.startSynchro(this);
	}
}
