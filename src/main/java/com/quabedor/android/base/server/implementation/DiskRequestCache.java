/*
 * Provides the shared disk cache for requests, stored in a "requests" folder in the application's
 * cache directory. CACHE_SIZE is passed to the base class as its size limit.
 */
package com.quabedor.android.base.server.implementation;

import android.content.Context;

import com.quabedor.android.common.net.AbstractDiskRequestCache;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;

@Singleton
public class DiskRequestCache extends AbstractDiskRequestCache {

	private static final int CACHE_SIZE = 600000;

	@Inject
	public DiskRequestCache(final Context context) {
		super(new File(context.getApplicationContext().getCacheDir(), "requests"), CACHE_SIZE);
	}
}
