package fr.solnera.android.fcns.lib.model;

import android.content.Context;

import fr.solnera.android.fcns.lib.db.DkDAO;
import fr.solnera.android.fcns.lib.storage.FCNSPreferences;
import fr.solnera.android.fcns.lib.tool.L;
import fr.solnera.android.fcns.lib.tool.LongUtil;

/**
 * Device keys: a saved search of the app recorded on FCNS server for a release, to receive its alerts.
 */
public class Dks {

	/*
	 * CONSTANT Parameters Keys
	 */

	public static final String ID_KEY = "_id";
	public static final String RELEASE_ID_KEY = "_releaseId";
	public static final String SEARCH_ID_KEY = "_searchId";
	public static final String URL_KEY = "_url";
	public static final String QUERY_KEY = "_query";

	/**
	 * Tag for logs
	 */
	private static final String TAG = Dks.class.getSimpleName();

	/**
	 * Id of the dk on server, 0 while not recorded.
	 */
	private long mId = 0;

	/**
	 * Id of the release on server.
	 */
	private String mReleaseId;

	/**
	 * Id of the search in the app.
	 */
	private String mSearchId;

	/**
	 * Name of the search in the app.
	 */
	private String mUrl;

	/**
	 * Search parameters.
	 */
	private String mQuery;

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public String getReleaseId() {
		return mReleaseId;
	}

	public void setReleaseId(String releaseId) {
		this.mReleaseId = releaseId;
	}

	public String getSearchId() {
		return mSearchId;
	}

	public void setSearchId(String searchId) {
		this.mSearchId = searchId;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getQuery() {
		return mQuery;
	}

	public void setQuery(String query) {
		this.mQuery = query;
	}

	/**
	 * Builds the Dks of a search with the stored release id and, when the search has a local record, its dk id.
	 *
	 * @return null while the device has no release id (not registered on FCNS server).
	 */
	public static Dks buildDks(Context context, String searchId, String url, String query) {
		String releaseId = FCNSPreferences.loadFcnsReleaseId(context);
		if (!Release.checkReleaseId(releaseId)) {
			L.e(TAG, "No FCNS release id!");
			return null;
		}

		Dks dks = new Dks();
		dks.setReleaseId(releaseId);
		dks.setSearchId(searchId);
		dks.setUrl(url);
		dks.setQuery(query);

		DkDAO.DkRecord dkRecord = new DkDAO(context).getDkRecordBySearchId(LongUtil.checkIdAndReturnLongValue(searchId));
		if (dkRecord != null) {
			dks.setId(dkRecord.dk_id);
		}
		return dks;
	}

	public boolean isValidForRecording() {
		return Release.checkReleaseId(mReleaseId)
				&& mSearchId != null && !mSearchId.isEmpty()
				&& mQuery != null && !mQuery.isEmpty();
	}

	/**
	 * Only a dk recorded on server (id known) can be removed.
	 */
	public boolean isValidForRemoving() {
		return Release.checkReleaseId(mReleaseId) && mId > 0;
	}
}
