package com.quabedor.android.common.net;

/**
 * Implemented by services that can cancel their request in progress.
 */
public interface IRequestService {
	/**
	 * Canceling the current request
	 */
	public void abort();
}
