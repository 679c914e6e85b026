package fr.solnera.android.core.util;

/**
 * android.util.Log with a switch: verbose, debug and info messages are written only while
 * DEVELOPER_MODE is on; errors are always written.
 */
public class Log {
	public static boolean DEVELOPER_MODE = true;

	public static void v(String tag, String msg) {
		if (DEVELOPER_MODE)
			android.util.Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (DEVELOPER_MODE)
			android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (DEVELOPER_MODE)
			android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
