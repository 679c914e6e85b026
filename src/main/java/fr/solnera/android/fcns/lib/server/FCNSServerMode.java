package fr.solnera.android.fcns.lib.server;

/**
 * Server modes and FCNS server URL.
 * The mode is sent with the release ('_sandbox'), so both modes use the same server.
 */
public class FCNSServerMode {

	/**
	 * Default mode.
	 */
	public static final int PRODUCTION = 0;

	public static final int SANDBOX = 1;

	private static final String SERVER_URL = "https://fcns.example/fcns";

	/**
	 * When set (ex: "http://127.0.0.1:8089"), the server is '<value>/fcns'.
	 */
	private static final String SERVER_PROPERTY = "cadremploi.server";

	public static boolean isServerModeValid(int mode) {
		return mode == PRODUCTION || mode == SANDBOX;
	}

	public static boolean isServerModeSandbox(int mode) {
		return mode == SANDBOX;
	}

	/**
	 * @return the FCNS server URL, without ending slash.
	 */
	public static String getServerURL() {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null && !server.isEmpty()) {
			return server + "/fcns";
		}
		return SERVER_URL;
	}
}
