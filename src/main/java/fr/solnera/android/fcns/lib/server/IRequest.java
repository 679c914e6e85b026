package fr.solnera.android.fcns.lib.server;

import java.util.Map;

/**
 * Request sent to FCNS server by HTTPClient.
 */
public interface IRequest {

	/**
	 * Full URL of the request. Null makes the request invalid.
	 */
	String getURL();

	/**
	 * HTTP method ("POST", "DELETE"). Null makes the request invalid.
	 */
	String getRequestMethod();

	boolean isPostRequest();

	boolean isDeleteRequest();

	/**
	 * Form parameters of a POST request. Entries with a null value are not sent.
	 */
	Map<String, String> getRequestProperty();

}
