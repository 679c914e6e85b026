package com.quabedor.android.common.net;

public class NetUtil {

	/**
	 * Percent-encodes the spaces of url, as RemoteImageView does: "a b.jpg" gives "a%20b.jpg".
	 */
	public static String escapeURL(String url) {
		return url.replaceAll(" ", "%20");
	}
}
