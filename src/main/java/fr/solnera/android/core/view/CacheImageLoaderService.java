package fr.solnera.android.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.cache.DiskBasedCache;
import com.android.volley.cache.plus.ImageCache;
import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.android.volley.request.ImageRequest;
import com.android.volley.toolbox.Volley;

import fr.solnera.android.core.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Image loading class that caches images loaded remotely and can persist
 * them on disk. You can specify the maximum amount of storage to use on disk.
 * 
 */
public class CacheImageLoaderService {
	/** CacheImageLoaderService tag. */
	public static final String TAG = "CacheImageLoaderService";
	/**
	 * 8 * 1024 * 1024 bytes, an 8 MB default disk cache limit.
	 */
	private static final int CACHE_SIZE = 8 * 1024 * 1024;
	/**
	 * Shared by every CacheImageLoaderService built without an explicit instance; created on first
	 * need.
	 */
	private static CacheImageLoaderServiceInstance defaultService = null;
	
	/**
	 * Non-static inner class, so an instance can only be created through an outer
	 * CacheImageLoaderService.
	 */
	public class CacheImageLoaderServiceInstance {
		/**
		 * Queue object responsible for handling the job of processing requests
		 * and setting images.
		 */
		RequestQueue mRequestQueue;

		/** Image loader class responsible for handling the setting of images. */
		ImageLoader mImageLoader;

		/**
		 * Disk cache used to minimize the number of HTTP hits.
		 * 
		 */
		public class DiskBitmapCache extends DiskBasedCache implements ImageCache {
			
			private boolean mIsCacheEnabled=true;

			/**
			 * With isCacheEnabled false, getBitmap always misses and putBitmap stores nothing,
			 * though the directory is still scanned and trimmed.
			 */
			public DiskBitmapCache(File rootDirectory, int maxCacheSizeInBytes, boolean isCacheEnabled) {
				super(rootDirectory, maxCacheSizeInBytes);
				// Drop cached files larger than 4MB
				if(rootDirectory!=null && rootDirectory.isDirectory()) {
					for(File file : rootDirectory.listFiles()) {
						if(file.isFile() && file.length()>4*1024*1024) {
							file.delete();
						}
					}
				}
				mIsCacheEnabled=isCacheEnabled;
			}

			@Override
			public void invalidateBitmap(String url) {
				// No Op, for now.
			}

			@Override
			public BitmapDrawable getBitmap(String url) {
				if(mIsCacheEnabled) {
					Cache.Entry entry = super.get(url);
					if (entry == null || entry.data == null)
						return null;
					// The stored bytes are the PNG written by putBitmap.
					return new BitmapDrawable(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
				}
				return null;
			}

			@Override
			public void putBitmap(String url, BitmapDrawable bitmap) {
				if(mIsCacheEnabled) {
					Cache.Entry entry = new Cache.Entry();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Bitmap bm = bitmap.getBitmap();
					// PNG is lossless, so the quality value 100 has no effect; the entry gets only
					// its data set.
					bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
					entry.data = baos.toByteArray();
					super.put(url, entry);
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * @param ctx
		 *            The application being used, context is used for disk
		 *            cache.
		 * @param cacheLimitBytes
		 *            THe max size of the disk cache in bytes.
		 */
		public CacheImageLoaderServiceInstance(Context ctx, int cacheLimitBytes, boolean isCacheEnabled) {
			mRequestQueue = Volley.newRequestQueue(ctx);
			// Images live in an "images" folder under the app cache dir; if it can't be created,
			// only a log line results.
			File directory = new File(ctx.getApplicationContext().getCacheDir(), "images");
			if(!directory.exists() && !directory.mkdirs()) {
				Log.v(TAG, "Can't create cache dir");
			}
			DiskBitmapCache diskBimapCache = new DiskBitmapCache(directory, cacheLimitBytes, isCacheEnabled);
			// initialize() reads the existing cache contents from disk before the loader starts
			// using it.
			diskBimapCache.initialize();
			mImageLoader = new ImageLoader(mRequestQueue, diskBimapCache);
		}

		/**
		 * Helper method for getting the listener from the ImageLoader. Useful
		 * if this class is extended from.
		 * 
		 * @param view
		 *            The ImageView to set the image to
		 * @param resId
		 *            Id of the resource image to display when in a loading
		 *            state.
		 * @param errorResId
		 *            Id of the resource image to be displayed on a load error.
		 * @param volleyDefaultBehaviour
		 *            If True, the default behaviour from the Volley toolbox is used.
		 *            Otherwise, you can define your own behaviour
		 * @return
		 */
		public ImageLoader.ImageListener getImageListener(final ImageView view, final int resId, final int errorResId, final boolean volleyDefaultBehaviour) {
			// true uses Volley's stock listener; false uses the custom one below.
			if(volleyDefaultBehaviour) {
				return ImageLoader.getImageListener(view, resId, errorResId);
			}
			else {
				return new ImageLoader.ImageListener() {
					
					public void onErrorResponse(VolleyError error) {
						if (errorResId != 0) {
							view.setImageResource(errorResId);
						}
					}
					
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						// An immediate callback only clears the view and sets nothing else.
						if (isImmediate) {
							view.setImageBitmap(null);
							return;
						}
						// A null bitmap falls back to the placeholder resource when one is given.
						if (response.getBitmap() != null) {
							view.setImageDrawable(response.getBitmap());
						} else if (resId != 0) {
							view.setImageResource(resId);
						}
					}
				};
			}
		}

		/**
		 * Method for fetching an image. Called from an ImageView.
		 * 
		 * @param view
		 *            ImageView to set the image to
		 * @param url
		 *            and url/path of the image to get.
		 * @param resId
		 * @param errResId
		 * @return
		 */
		public ImageLoader.ImageContainer get(ImageView view, String url, int resId, int errResId) {
			// A null or empty url goes straight to the listener as an error with a null
			// VolleyError, so the error resource shows and null is returned.
			if (url != null && url.length() > 0) {
				return mImageLoader.get(url, getImageListener(view, resId, errResId, false));
			} else if (url == null || url.length() == 0) {
				getImageListener(view, resId, errResId, false).onErrorResponse(null);
			}
			return null;
		}

		/**
		 * Convenience method for adding an ImageRequest to the Volley Queue for
		 * handling.
		 * 
		 * @param request
		 * @return
		 */
		public Request<?> addImageRequest(ImageRequest request) {
			Request<?> tempRequest = null;
			// Returns null when there is no queue or no request.
			if (mRequestQueue != null && (request != null)) {
				tempRequest = mRequestQueue.add(request);
			}

			return tempRequest;
		}
	}
	
	CacheImageLoaderServiceInstance mService;
		
	public CacheImageLoaderService(Context ctx) {
		// Passes the shared instance, which is null on first use, so the other constructor builds
		// it.
		this(ctx, CACHE_SIZE, defaultService);
	}
	
	public CacheImageLoaderService(Context ctx, int cacheLimitBytes, CacheImageLoaderServiceInstance service) {
		if(service==null) {
			if(defaultService==null) {
				// Built from the application context so the shared instance holds no Activity; the
				// first caller's cacheLimitBytes sets the size for all later users, and the disk
				// cache is created disabled.
				defaultService = new CacheImageLoaderServiceInstance(ctx.getApplicationContext(), cacheLimitBytes, false);
			}
			service = defaultService;
		}
		mService=service;
	}

	/**
	 * Method for fetching an image. Called from an ImageView.
	 * 
	 * @param view
	 *            ImageView to set the image to
	 * @param url
	 *            and url/path of the image to get.
	 * @param resId
	 * @param errResId
	 * @return
	 */
	public ImageLoader.ImageContainer get(ImageView view, String url, int resId, int errResId) {
		return mService.get(view, url, resId, errResId);
	}
	
	/**
	 * Convenience method for adding an ImageRequest to the Volley Queue for
	 * handling.
	 * 
	 * @param request
	 * @return
	 */
	public Request<?> addImageRequest(ImageRequest request) {
		return mService.addImageRequest(request);
	}
	

}
