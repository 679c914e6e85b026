package com.quabedor.android.common.codec;

public class Base64 {

	/**
	 * Base64 text of bytes on one line, with padding.
	 */
	public static String encodeBytes(byte[] bytes) {
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}
}
