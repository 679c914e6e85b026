// Stands in for VolleyPlus's com.android.volley.cache.plus.ImageCache: where ImageLoader keeps loaded images by URL.
package com.android.volley.cache.plus;

import android.graphics.drawable.BitmapDrawable;

public interface ImageCache {

	BitmapDrawable getBitmap(String url);

	void putBitmap(String url, BitmapDrawable bitmap);

	void invalidateBitmap(String url);

	void clear();
}
