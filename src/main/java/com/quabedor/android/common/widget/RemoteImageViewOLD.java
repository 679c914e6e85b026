/*
 * Shows an image from a URL in an ImageView. It looks first in an in-memory bitmap cache, then in
 * a file cache, and otherwise downloads in the background. Both caches come from CacheManager and
 * are used only while caching is enabled. Each download gets its own listener, which decodes the
 * file and caches it, but shows it only while it is still the view's current listener. XML
 * attributes read at construction can set the URL, the caching flag and the cache filename.
 */
package com.quabedor.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quabedor.android.common.cache.CacheManager;
import com.quabedor.android.common.jobs.RemoteResourceThreadLoader;
import com.quabedor.android.common.net.NetUtil;

import fr.solnera.android.core.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

/**
 * Remote Image View
 * 
 */
public class RemoteImageViewOLD extends ImageView {

	/**
	 * Called with each bitmap shown from either cache or a download; the bitmap is null when
	 * decoding fails.
	 */
	public interface OnLoadFinishedListener {
		public void onLoadFinished(Bitmap b);
	}

	public static final String CLASSNAME = "RemoteImageViewOLD";

	Context mContext = null;

	CacheManager mCacheManager = null;

	OnLoadFinishedListener mListener = null;

	private class RemoteImageViewResourceLoadedListener implements
			RemoteResourceThreadLoader.RemoteResourceLoadedListener {

		private String mRemoteUrl = null;

		public RemoteImageViewResourceLoadedListener(final String remoteUrl) {
			mRemoteUrl = remoteUrl;
		}

		@Override
		public void remoteResourceLoaded(File file) {
			Bitmap b;
			try {
				b = BitmapFactory.decodeFile(file.getAbsolutePath());
				// A finished download is cached even if the view has moved on to another URL, so a
				// later request for it can hit the cache.
				if (canBeStoredInCache()) {
					mCacheManager.storeImage(mRemoteUrl, b);
					try {
						String fullFilename = getFullFilename();
						// Without a configured filename the file is stored under the URL key;
						// otherwise it is stored under that filename.
						if (fullFilename == null) {
							mCacheManager.store(mRemoteUrl, file);
						}
						else {
							mCacheManager.store(file, fullFilename);
						}
					} catch (Exception e) {
						Log.e(CLASSNAME, "setSourceURL loadRemoteImage Exception", e);
					}
				}
				file.delete();
				// A listener replaced by a later setSourceURL call is no longer current, so its
				// late image never overwrites the newer one.
				if (mCurrentListener == this) {
					setRemoteImageBitmap(b);
				}
			} catch (OutOfMemoryError e) {
				// Out of memory while decoding empties the in-memory image cache, if one is in use,
				// and nothing is shown.
				if (mCacheManager != null) {
					mCacheManager.clearImageCache();
				}
			}
		}

	};

	String mUrl = null;

	String mFullFilename = null;

	/**
	 * Caching is on by default; a missing storeInCache attribute leaves it on.
	 */
	Boolean mStoreInCache = true;

	RemoteResourceThreadLoader mRemoteResourceThreadLoader = null;

	/**
	 * Resource shown for an empty URL; 0 means none, and the view is then made transparent
	 * instead.
	 */
	int mResId = 0;

	/**
	 * Listener of the latest download; only its result is displayed.
	 */
	RemoteResourceThreadLoader.RemoteResourceLoadedListener mCurrentListener = null;

	private static final String ATTRB_SOURCE_URL = "sourceURL";

	private static final String ATTRB_STORE_IN_CACHE = "storeInCache";
	
	private static final String ATTRB_FILENAME_IN_CACHE = "filenameInCache";

	public RemoteImageViewOLD(Context context) {
		this(context, null, 0);
	}

	public RemoteImageViewOLD(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RemoteImageViewOLD(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);

		mContext = context;

		mRemoteResourceThreadLoader = new RemoteResourceThreadLoader(mContext,
				mContext.getApplicationContext().getPackageName());

		setAttributes(attributeSet);

	}

	private void setAttributes(AttributeSet attributeSet) {
		if (attributeSet != null) {
			
			// The filename and caching flag are set before sourceURL because setSourceURL reads
			// both at once.
			setFullFilename(attributeSet.getAttributeValue(null, ATTRB_FILENAME_IN_CACHE));
			
			setStoreInCache(attributeSet.getAttributeValue(null,
					ATTRB_STORE_IN_CACHE));

			String sourceURL = attributeSet.getAttributeValue(null,
					ATTRB_SOURCE_URL);
			if (sourceURL != null) {
				setSourceURL(sourceURL);
			}
		}
	}

	public String getFullFilename() {
		return mFullFilename;
	}

	public void setFullFilename(String fullFilename) {
		mFullFilename = fullFilename;
	}

	public Boolean canBeStoredInCache() {
		return mStoreInCache;
	}

	public void setStoreInCache(String storeInCache) {
		if (storeInCache != null) {
			// Any text other than "true", ignoring case, turns caching off.
			setStoreInCache(Boolean.parseBoolean(storeInCache));
		}
	}

	public void setStoreInCache(boolean b) {
		mStoreInCache = b;
	}

	public String getSourceURL() {
		return mUrl;
	}

	public void setSourceURL(String url) {
		Bitmap b = null;
		// Clearing the current listener first keeps any pending download from showing over this
		// new URL.
		mCurrentListener = null;
		// Restores full opacity, which an earlier empty URL may have set to 0.
		setAlpha(255);

		if (url != null && url.length() > 0) {
			String packageName = mContext.getApplicationContext()
					.getPackageName();
			try {
				mUrl = NetUtil.escapeURL(url);
				if (canBeStoredInCache()) {
					mCacheManager = CacheManager.getInstance(mContext
							.getApplicationContext());
					mCacheManager.setCachePath(packageName);
					b = mCacheManager.retrieveImage(mUrl);
					if (b == null) {
						// The file-cache lookup uses the configured filename, which may be null,
						// and a hit is also put into the memory cache.
						File f = mCacheManager.retrieve(mUrl, getFullFilename());
						if (f != null) {
							try {
								b = BitmapFactory.decodeFile(f
										.getAbsolutePath());
								setRemoteImageBitmap(b);
								mCacheManager.storeImage(mUrl, b);
							} catch (OutOfMemoryError e) {
								// b is still null after this error, so the image is downloaded
								// again below.
								mCacheManager.clearImageCache();
							}
						}

					} else {
						setRemoteImageBitmap(b);
					}
				}

				// Nothing found in the cache: download it
				if (b == null) {
					mCurrentListener = new RemoteImageViewResourceLoadedListener(
							mUrl);
					mRemoteResourceThreadLoader.loadRemoteImage(mUrl,
							mCurrentListener);
				}

			} catch (MalformedURLException e) {
				Log.e(CLASSNAME, "setSourceURL MalformedURLException", e);
			} catch (UnsupportedEncodingException e) {
				Log.e(CLASSNAME, "setSourceURL UnsupportedEncodingException",
						e);
			} catch (Exception e) {
				Log.e(CLASSNAME, "setSourceURL Exception", e);
			}
			// Only a view with no drawable yet gets b here, so an earlier image stays visible
			// while a download runs.
			if (getDrawable() == null) {
				setImageBitmap(b);
			}
		} else {
			if (mResId == 0) {
				setAlpha(0);
			} else {
				setImageResource(mResId);
				setAlpha(255);
			}
		}
	}

	private void setRemoteImageBitmap(Bitmap b) {
		setImageBitmap(b);
		if (mListener != null) {
			mListener.onLoadFinished(b);
		}
	}

	public void setOnLoadFinishedListener(OnLoadFinishedListener listener) {
		mListener = listener;
	}

	public void removeOnLoadFinishedListener() {
		mListener = null;
	}
	
	public void setResId(int i) {
	}
}
