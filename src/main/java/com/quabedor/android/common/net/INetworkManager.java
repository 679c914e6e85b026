/*
 * Single query for implementations: whether useOnlyCache holds.
 */
package com.quabedor.android.common.net;

public interface INetworkManager {
	public boolean useOnlyCache();
}
