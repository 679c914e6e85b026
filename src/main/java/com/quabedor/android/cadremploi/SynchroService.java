/*
 * Pushes favourite-job changes recorded on the device to the server, then stops itself.
 * onStartCommand reads the application's stored added and removed offer ids and sends each
 * non-empty list through SelectedJobListService. mPendingRequests counts the requests still in
 * flight. Each response lowers the count and, on success, removes the sent ids from local storage.
 * The service stops when the count reaches zero, or at once when nothing was sent.
 */
package com.quabedor.android.cadremploi;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.cadremploi.server.implementation.SelectedJobListService;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseData;
import com.quabedor.android.common.net.RequestService.RequestServiceResponseListener;

import java.util.List;

import fr.solnera.android.core.util.Log;
import roboguice.RoboGuice;
import roboguice.service.RoboService;

/**
 * Sends the favourite jobs added or removed on this device to the signed-in account's selected
 * jobs, then stops.
 */
public class SynchroService extends RoboService {

	private static final String TAG = "SynchroService";

	/**
	 * Counts requests sent and not yet answered. While it is above zero, a new start is ignored,
	 * so ids already in flight are not sent a second time.
	 */
	private int mPendingRequests;

	public static void startSynchro(Context context) {
		context.startService(new Intent(context, SynchroService.class));
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, SynchroService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AccountService accountService = RoboGuice.getInjector(this).getInstance(AccountService.class);
		SelectedJobListService selectedJobListService = RoboGuice.getInjector(this).getInstance(SelectedJobListService.class);
		CadremploiApp app = (CadremploiApp) ExplorimmoApp.getApplication();
		if (mPendingRequests > 0) {
			return START_NOT_STICKY;
		}
		if (accountService.isConnected()) {
			send(selectedJobListService, accountService, app, app.getJobOffertIdsInSynchroPref(true), true);
			send(selectedJobListService, accountService, app, app.getJobOffertIdsInSynchroPref(false), false);
		}
		// Reached with zero when the account is not connected or both lists are empty; otherwise
		// the last response callback calls stopSelf.
		if (mPendingRequests == 0) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	private void send(SelectedJobListService service, AccountService accountService, final CadremploiApp app, final List<String> offerIds, boolean added) {
		if (offerIds.isEmpty()) {
			return;
		}
		mPendingRequests++;
		service.sendSelectedJobs(accountService, offerIds, added, new RequestServiceResponseListener<String>() {
			@Override
			public void onResponse(RequestServiceResponseData<String> data) {
				// Ids whose request failed stay stored, so the next start sends them again.
				if (data.error == null) {
					app.removeJobOffertIdsFromSynchroPref(offerIds);
				} else {
					Log.e(TAG, "selected jobs not sent: " + data.error);
				}
				if (--mPendingRequests == 0) {
					stopSelf();
				}
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
