// Stands in for VolleyPlus's com.android.volley.toolbox.Volley: builds a RequestQueue with a disk cache in the
// app's cache folder.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.cache.DiskBasedCache;

import java.io.File;

public class Volley {
	private static final String DEFAULT_CACHE_DIR = "volley";
	private static final int DEFAULT_CACHE_SIZE = 5 * 1024 * 1024;

	public static RequestQueue newRequestQueue(Context context) {
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
		return new RequestQueue(new DiskBasedCache(cacheDir, DEFAULT_CACHE_SIZE));
	}
}
