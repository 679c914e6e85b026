// Stands in for VolleyPlus's com.android.volley.cache.plus.ImageLoader: loads images by URL through a RequestQueue,
// keeping them in an ImageCache, and reports them to an ImageListener on the main thread.
package com.android.volley.cache.plus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.ImageRequest;

public class ImageLoader {
	private final RequestQueue mRequestQueue;
	private final ImageCache mCache;

	public interface ImageListener extends Response.ErrorListener {
		/**
		 * isImmediate is true for the call made inside get(): with the cached image, or with none while the
		 * load runs.
		 */
		void onResponse(ImageContainer response, boolean isImmediate);
	}

	public class ImageContainer extends com.android.volley.toolbox.ImageLoader.ImageContainer {
		private BitmapDrawable mBitmap;
		private final String mRequestUrl;

		ImageContainer(BitmapDrawable bitmap, String requestUrl) {
			mBitmap = bitmap;
			mRequestUrl = requestUrl;
		}

		public BitmapDrawable getBitmap() {
			return mBitmap;
		}

		public String getRequestUrl() {
			return mRequestUrl;
		}

		private void load(Request<?> request) {
			mRequest = request;
			mRequestQueue.add(request);
		}
	}

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		mRequestQueue = queue;
		mCache = imageCache;
	}

	/** Shows defaultImageResId until the image comes, errorImageResId on failure (0: none). */
	public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
			final int errorImageResId) {
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0)
					view.setImageResource(errorImageResId);
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null)
					view.setImageDrawable(response.getBitmap());
				else if (defaultImageResId != 0)
					view.setImageResource(defaultImageResId);
			}
		};
	}

	/** Call on the main thread. A cached image is given at once; otherwise it is loaded and cached. */
	public ImageContainer get(final String requestUrl, final ImageListener listener) {
		BitmapDrawable cached = mCache.getBitmap(requestUrl);
		if (cached != null) {
			ImageContainer container = new ImageContainer(cached, requestUrl);
			listener.onResponse(container, true);
			return container;
		}
		final ImageContainer container = new ImageContainer(null, requestUrl);
		listener.onResponse(container, true);
		container.load(new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				container.mBitmap = new BitmapDrawable(Resources.getSystem(), response);
				mCache.putBitmap(requestUrl, container.mBitmap);
				listener.onResponse(container, false);
			}
		}, listener));
		return container;
	}
}
