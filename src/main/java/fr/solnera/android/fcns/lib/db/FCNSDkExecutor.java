package fr.solnera.android.fcns.lib.db;

import android.content.Context;

import fr.solnera.android.fcns.lib.FCNSClient;

/**
 * Sends to FCNS server the dk actions left pending in DkDAO (failed or unanswered requests).
 */
public class FCNSDkExecutor {

	/**
	 * Gives the app's saved search of a local record, or null once the search no longer exists.
	 */
	public interface IAppSearch {

		String getSearchValue(long idSearchApp);

		String getSearchName(long idSearchApp);
	}

	/**
	 * Called on the executor thread.
	 */
	public interface ISynchronizerState {

		void onSynchronizerStarted();

		void onSynchronizerInProgress();

		void onSynchronizerFinished();
	}

	/**
	 * On a new thread, sends again each pending record through FCNSClient.sendDkToFCNSAndLocalSync, which updates
	 * the records on success. A search deleted from the app is removed from server. Finished means all requests are
	 * sent, not answered.
	 */
	public static void doAsync(final Context context, final IAppSearch appSearch, final ISynchronizerState synchronizerState) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronizerState.onSynchronizerStarted();
				DkDAO dkDAO = new DkDAO(context);
				for (DkDAO.DkRecord dkRecord : dkDAO.getDkRecordsToSync()) {
					synchronizerState.onSynchronizerInProgress();
					String value = appSearch.getSearchValue(dkRecord.search_id);
					boolean isSearchNotified = dkRecord.isSyncToRecord() && value != null;
					FCNSClient.getInstance().sendDkToFCNSAndLocalSync(context, dkRecord.search_id,
							appSearch.getSearchName(dkRecord.search_id), value, isSearchNotified);
				}
				synchronizerState.onSynchronizerFinished();
			}
		}).start();
	}
}
