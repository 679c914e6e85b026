package fr.solnera.android.fcns.lib.server;

/**
 * Receives the answer of FCNS server, on the HTTPClient thread.
 */
public interface IResponse {

	/**
	 * @param httpStatusCode HTTP status code.
	 * @param serverResponse body when the status is 200, null otherwise.
	 */
	void onResponse(int httpStatusCode, String serverResponse);

	void onError(String error);

}
