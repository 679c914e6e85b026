package fr.solnera.android.fcns.lib.server;

import java.util.HashMap;
import java.util.Map;

import fr.solnera.android.fcns.lib.model.Dks;

/**
 * Records a saved-search alert (dk) on FCNS server: form POST to '/dks'.
 * The server answers {"id": dkId}.
 */
public class DksPostRequest implements IRequest {

	private static final String PATH = "/dks";

	private final Dks mDks;

	public DksPostRequest(Dks dks) {
		mDks = dks;
	}

	@Override
	public String getURL() {
		return FCNSServerMode.getServerURL() + PATH;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public boolean isPostRequest() {
		return true;
	}

	@Override
	public boolean isDeleteRequest() {
		return false;
	}

	/**
	 * The dk id is sent only when already known (update of a recorded dk).
	 */
	@Override
	public Map<String, String> getRequestProperty() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Dks.ID_KEY, mDks.getId() > 0 ? String.valueOf(mDks.getId()) : null);
		params.put(Dks.RELEASE_ID_KEY, mDks.getReleaseId());
		params.put(Dks.SEARCH_ID_KEY, mDks.getSearchId());
		params.put(Dks.URL_KEY, mDks.getUrl());
		params.put(Dks.QUERY_KEY, mDks.getQuery());
		return params;
	}
}
