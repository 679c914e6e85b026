/*
 * Contract for objects that track two flags: whether their data is complete and whether it matches
 * the server.
 */
package com.quabedor.android.common.net;

public interface ServerStatus {

	public boolean isComplete();
	public void setComplete(boolean complete);

	public boolean isUpToDateWithServer();
	public void setUpToDateWithServer(boolean upToDate);

}
