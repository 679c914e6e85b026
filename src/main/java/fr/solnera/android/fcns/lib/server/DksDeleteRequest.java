package fr.solnera.android.fcns.lib.server;

import java.util.Map;

import fr.solnera.android.fcns.lib.model.Dks;

/**
 * Removes a recorded dk from FCNS server: DELETE '/dks/{dkId}'.
 * The server answers {"id": dkId}.
 */
public class DksDeleteRequest implements IRequest {

	private static final String PATH = "/dks/";

	private final Dks mDks;

	public DksDeleteRequest(Dks dks) {
		mDks = dks;
	}

	@Override
	public String getURL() {
		return FCNSServerMode.getServerURL() + PATH + mDks.getId();
	}

	@Override
	public String getRequestMethod() {
		return "DELETE";
	}

	@Override
	public boolean isPostRequest() {
		return false;
	}

	@Override
	public boolean isDeleteRequest() {
		return true;
	}

	/**
	 * No body for DELETE.
	 */
	@Override
	public Map<String, String> getRequestProperty() {
		return null;
	}
}
