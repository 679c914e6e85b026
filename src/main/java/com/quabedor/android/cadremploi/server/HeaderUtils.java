package com.quabedor.android.cadremploi.server;

import com.quabedor.android.cadremploi.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers that every request to the app's own servers carries: the client platform and the app
 * version.
 */
public class HeaderUtils {

	public static final String HEADER_PLATFORM = "X-Client-Platform";
	public static final String HEADER_VERSION = "X-Client-Version";

	/**
	 * Adds the required headers to the given map, or to a new map when it is null, and returns it.
	 * Other headers, Accept included, are kept.
	 */
	public static Map<String, String> addRequiredHeaders(Map<String, String> headers) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put(HEADER_PLATFORM, "android");
		headers.put(HEADER_VERSION, BuildConfig.VERSION_NAME);
		return headers;
	}
}
