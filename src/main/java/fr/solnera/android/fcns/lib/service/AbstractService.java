/*
 * Shared base for services that send one request through HTTPClient and reduce the server's reply
 * to a single string for the caller's IResult. Subclasses build an IRequest and call sendToServer,
 * and each callback path below ends in one onResult call.
 */
package fr.solnera.android.fcns.lib.service;

import android.content.Context;

import java.net.HttpURLConnection;

import fr.solnera.android.fcns.lib.net.HTTPClient;
import fr.solnera.android.fcns.lib.parser.JSONParser;
import fr.solnera.android.fcns.lib.server.IRequest;
import fr.solnera.android.fcns.lib.server.IResponse;
import fr.solnera.android.fcns.lib.tool.L;

public abstract class AbstractService implements IService {

	private static final String TAG = AbstractService.class.getSimpleName();

	protected void sendToServer(final Context context, final IRequest request,
			final IResult result) {
		HTTPClient httpClient = new HTTPClient();
		httpClient.requestToServer(context, request, new IResponse() {

			@Override
			public void onResponse(int httpStatusCode, String serverResponse) {
				// Only a 200 status with a non-empty body is parsed; any other status, such as 201
				// or 404, or an empty body yields null.
				if (httpStatusCode == HttpURLConnection.HTTP_OK
						&& serverResponse != null && !serverResponse.isEmpty()) {
					JSONParser parser = new JSONParser();
					JSONParser.FCNSJSONObject fcnsJSONObject = parser
							.parse(serverResponse);

					if (fcnsJSONObject != null) {
						L.d(TAG,
								"fcnsJSONObject.id: " + fcnsJSONObject.id);
						// Concatenating with the empty string turns the parsed id into text, so an
						// id of 42 reaches the caller as "42"; null means failure.
						result.onResult("" + fcnsJSONObject.id);
					} else {
						L.d(TAG, "fcnsJSONObject null");
						result.onResult(null);
					}
				} else {
					L.d(TAG, "httpStatusCode: " + httpStatusCode);
					result.onResult(null);
				}
			}

			@Override
			public void onError(String error) {
				L.e(TAG, "HTTPClient.requestToServer onError: "
						+ error);
				result.onResult(null);
			}
		});
	}
}
