package fr.solnera.android.fcns.lib.net;

import android.content.Context;

import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.exception.FCNSException;
import fr.solnera.android.fcns.lib.server.IRequest;
import fr.solnera.android.fcns.lib.server.IResponse;
import fr.solnera.android.fcns.lib.tool.L;
import fr.solnera.android.fcns.lib.tool.Network;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Handles HTTP connections with server.
 * Uses a separate thread.
 */
public class HTTPClient {

	/**
	 * Tag for logs
	 */
	private static final String TAG = HTTPClient.class.getSimpleName();

	/**
	 * Time out delays
	 */
	private static final int READ_TIMEOUT = 10000; // milliseconds

	private static final int CONNECT_TIMEOUT = 15000; // milliseconds

	private static final String UTF8_ENCODING = "UTF-8";

	/**
	 * Runnable class for handling FCNS Server communication.
	 */
	public static class HTTPRequestRunnable implements Runnable {

		/**
		 * Context object
		 */
		private final Context mContext;
		/**
		 * Request for server.
		 */
		private final IRequest mRequest;
		/**
		 * Response object to read server.
		 */
		private final IResponse mResponse;

		/**
		 * Constructor.
		 *
		 * @param context  needed to check the network connection.
		 * @param request  server object to get call values.
		 * @param response response object to notify server response.
		 */
		public HTTPRequestRunnable(Context context, IRequest request, IResponse response) {

			mContext = context;
			mRequest = request;
			mResponse = response;
		}

		@Override
		public void run() {
			try {
				// We cannot go without context
				if (mContext == null) {
					// Context and response are checked first. Without a response there is nowhere
					// to report errors, and the catch below then skips notification.
					throw new FCNSException("'mContext' null in HTTPRequestRunnable!");
				} else if (mResponse == null) {
					throw new FCNSException("'mResponse' null in HTTPRequestRunnable!");
				}

				/**
				 * Check IRequest state is correct
				 */
				if (!isRequestValid()) {
					throw new FCNSException("Request Invalid!");
				}

				/**
				 * Check the internet connection is available
				 * If isNetworkDisabled true: Network is disabled by developer
				 */
				if (!Network.isConnected(mContext) || FCNSClient.isNetworkDisabled) {
					// Network.isConnected is queried before the isNetworkDisabled flag. Either
					// condition reports the same error.
					throw new FCNSException("No Network Connection!");
				}

				requestToServer();

			} catch (FCNSException e) {
				if (mResponse != null) {
					// Notify delegate of the error
					mResponse.onError(e.getMessage());
				}
			}
		}

		/**
		 * Check request is valid
		 *
		 * @return true if request is valid
		 */
		private boolean isRequestValid() {

			// Each check runs only if the previous one passed, so mRequest is never dereferenced
			// when null.
			boolean isValid = mRequest != null ? Boolean.TRUE : Boolean.FALSE;

			if (isValid) {
				isValid = mRequest.getURL() != null ? Boolean.TRUE : Boolean.FALSE;
			}
			if (isValid) {
				isValid = mRequest.getRequestMethod() != null ? Boolean.TRUE : Boolean.FALSE;
			}

			return isValid;
		}

		/**
		 * Do the request (form-encoded parameters for POST)
		 */
		private void requestToServer() {

			if (mRequest == null) {
				return;
			} else if (mResponse == null) {
				return;
			}

			// Used for write data
			OutputStream output = null;
			BufferedWriter writer = null;

			// Used for read data
			InputStream input = null;
			String response = null;

			HttpURLConnection httpConnection = null;
			try {
				URL url = new URL(mRequest.getURL());
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setReadTimeout(READ_TIMEOUT);
				httpConnection.setConnectTimeout(CONNECT_TIMEOUT);
				httpConnection.setRequestMethod(mRequest.getRequestMethod());
				httpConnection.setDoInput(true);
				if (mRequest.isPostRequest()) {
					// Write data
					httpConnection.setDoOutput(true);
					// Chunk length 0 selects the default chunk size, and the body is streamed
					// without a Content-Length. This must be set before the connection opens.
					httpConnection.setChunkedStreamingMode(0);
					Map<String, String> post = mRequest.getRequestProperty();
					// With a null or empty map the output stream is never opened, and the POST is
					// sent without a body.
					if (post != null && !post.isEmpty()) {
						output = httpConnection.getOutputStream();
						writer = new BufferedWriter(new OutputStreamWriter(output, UTF8_ENCODING));

						writer.write(getPostDataString(post));
						writer.flush();
					}
				} else if (mRequest.isDeleteRequest()) {
					// Delete data
					httpConnection.connect();
				}
				/**
				 * Read data
				 */
				int responseCode = httpConnection.getResponseCode();
				/* 200 represents HTTP OK */
				L.d(TAG, "The responseCode is: " + responseCode);
				// Only a 200 body is read. Every other status reaches onResponse with a null body,
				// so the caller decides from the code.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					input = httpConnection.getInputStream();
					response = readStream(input);
				}

				mResponse.onResponse(responseCode, response);

			} catch (IOException e) {
				// This covers malformed URLs and timeouts (10 s read, 15 s connect) as well as
				// other I/O failures. The caller then gets onError instead of onResponse.
				L.e(TAG, e.getMessage());
				mResponse.onError(e.getMessage());

			} finally {
				/**
				 * Close writer&stream
				 */
				if (writer != null) {
					// The writer is closed before its underlying stream so its buffered data is
					// flushed first. The connection is released last.
					try {
						writer.close();
					} catch (IOException e) {
						L.e(TAG, e.getMessage());
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						L.e(TAG, e.getMessage());
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						L.e(TAG, e.getMessage());
					}
				}
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			}
		}

	}

	/**
	 * A method that read from stream
	 *
	 * @param stream The stream from where we get data
	 * @return The String object that represent the data in stream
	 */
	private static String readStream(InputStream stream) {
		if (stream == null) {
			return null;
		}

		InputStreamReader isr = null;
		BufferedReader reader = null;
		try {
			StringBuilder sb = null;
			isr = new InputStreamReader(stream, UTF8_ENCODING);
			reader = new BufferedReader(isr);
			sb = new StringBuilder();
			// Lines are appended without separators, so line breaks in the body are not kept.
			for (String line; (line = reader.readLine()) != null; ) {
				sb.append(line);
			}

			return sb != null ? sb.toString() : null;

		} catch (IOException e) {
			L.e(TAG, e.getMessage());
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					L.e(TAG, e.getMessage());
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					L.e(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * Builds post data String from Map<String, String> parameters.
	 *
	 * @param params Data as parameters.
	 * @return String as post data
	 * @throws java.io.UnsupportedEncodingException
	 */
	private static String getPostDataString(Map<String, String> params) throws UnsupportedEncodingException {

		if (params == null || params.isEmpty()) {
			return null;
		}

		StringBuilder result = new StringBuilder();
		Boolean first = true;
		// Entries follow the map's iteration order. Null values are skipped, and the flag flips
		// only on a written entry, so no leading or doubled "&" appears. For example, {a="x y",
		// b=null, c="1"} gives "a=x+y&c=1".
		for (Map.Entry<String, String> entry : params.entrySet()) {

			// Skip entries without value
			if (entry.getValue() == null) {
				continue;
			}

			if (first) {
				first = false;
			} else {
				result.append("&");
			}

			result.append(URLEncoder.encode(entry.getKey(), UTF8_ENCODING));
			result.append("=");
			result.append(URLEncoder.encode(entry.getValue(), UTF8_ENCODING));
		}

		return result.toString();
	}

	/**
	 * Start a simple HTTP request. You have to use one callback because response is sent by using an interface.
	 *
	 * @param context  required Context.
	 * @param request  required IRequest.
	 * @param response required IResponse.
	 */
	public void requestToServer(final Context context, final IRequest request, final IResponse response) {
		// Each call starts a new thread, and onResponse and onError run on that thread, not the
		// caller's.
		Runnable runnable = new HTTPRequestRunnable(context, request, response);
		new Thread(runnable).start();
	}
}
