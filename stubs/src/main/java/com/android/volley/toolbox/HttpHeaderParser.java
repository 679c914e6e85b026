// Stands in for VolleyPlus's com.android.volley.toolbox.HttpHeaderParser: reads the charset and the cache headers
// of an HTTP answer.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HttpHeaderParser {
	private static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";

	/**
	 * The charset parameter of Content-Type, the last one if several are given; ISO-8859-1 without any.
	 * "text/html; charset=UTF-8" gives "UTF-8".
	 */
	public static String parseCharset(Map<String, String> headers) {
		String charset = DEFAULT_CONTENT_CHARSET;
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset"))
					charset = pair[1].trim();
			}
		}
		return charset;
	}

	/**
	 * Builds the cache entry of a response: serverDate from Date, and ttl, the time it expires at, from
	 * Cache-Control max-age or else Expires. Returns null when Cache-Control forbids caching.
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		long serverDate = parseDate(headers.get("Date"));
		long ttl = 0;
		boolean hasMaxAge = false;
		String cacheControl = headers.get("Cache-Control");
		if (cacheControl != null) {
			for (String token : cacheControl.split(",")) {
				token = token.trim();
				if (token.equals("no-cache") || token.equals("no-store"))
					return null;
				if (token.startsWith("max-age=")) {
					try {
						ttl = now + Long.parseLong(token.substring(8)) * 1000;
						hasMaxAge = true;
					} catch (NumberFormatException e) {
						// not a number: no max-age
					}
				}
			}
		}
		long serverExpires = parseDate(headers.get("Expires"));
		if (!hasMaxAge && serverDate > 0 && serverExpires >= serverDate)
			ttl = now + (serverExpires - serverDate);

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.serverDate = serverDate;
		entry.ttl = ttl;
		entry.responseHeaders = headers;
		return entry;
	}

	/** An RFC 1123 date in ms, or 0. */
	private static long parseDate(String value) {
		if (value == null)
			return 0;
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date date = format.parse(value);
			return date.getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
