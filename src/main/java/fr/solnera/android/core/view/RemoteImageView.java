package fr.solnera.android.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import fr.solnera.android.core.util.Log;

public class RemoteImageView extends ImageView {
	public RequestCreator requestCreator;
	public static final String TAG = "RemoteImageView";
	private static final String ATTRB_FILENAME_IN_CACHE = "filenameInCache";
	private static final String ATTRB_STORE_IN_CACHE = "storeInCache";
	private static final String ATTRB_SOURCE_URL = "sourceURL";
	CacheImageLoaderService mImageLoaderService;
	String mFullFilename = null; // fullpath of the file to store or present in
									// cache
	Boolean mStoreInCache = true;
	String mUrl = null; // file url to read
	ScaleType mScaleType;

	int mResId = 0;
	int mErrorResId;
	int mDefaultResId;

	ImageLoader.ImageContainer currentImageContainer;
	Request<?> currentRequest;

	Callback mCallback;
	Target mTarget;

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each view gets its own wrapper, but all of them share the one static
		// CacheImageLoaderService instance.
		mImageLoaderService = new CacheImageLoaderService(context);
		setAttributes(attrs);
	}

	public RemoteImageView(Context context) {
		this(context, null);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Sets up image from file name, sets image listener -- use if initializing
	 * from an XML file.
	 * 
	 * @param attrs
	 */
	private void setAttributes(AttributeSet attrs) {
		// Attributes are read without a namespace; a sourceURL given in XML starts loading during
		// inflation, with no placeholder or error resource.
		if (attrs != null) {
			// get custom properties and activate accordingly
			String str = null;
			str = attrs.getAttributeValue(null, ATTRB_FILENAME_IN_CACHE);
			setFullFilename(str);
			str = attrs.getAttributeValue(null, ATTRB_STORE_IN_CACHE);
			setStoreInCache(str);
			str = attrs.getAttributeValue(null, ATTRB_SOURCE_URL);
			setImageURL(str, 0, 0);
		}
	}

	public void setResId(int resId) {
		mResId = resId;
	}

	/**
	 * Returns the complete file name describing the path where the file is
	 * stored on the device.
	 * 
	 * @return
	 */
	public String getFullFilename() {
		return mFullFilename;
	}

	/**
	 * Set the complete fileName of the cached image referenced by the string
	 * this can be used to set and store the image in the next fetch.
	 * 
	 * @param imageFilename
	 *            complete file name of the cached image
	 */
	public void setFullFilename(String imageFilename) {
		mFullFilename = imageFilename;
	}

	/**
	 * Returns flag indicating if the image can be stored or not.
	 * 
	 * @return Returns true if the image shall be stored to the cache once
	 *         fetched from server
	 */
	public Boolean canBeStoredInCache() {
		return mStoreInCache;
	}

	/**
	 * Set flag indicating if the image can be stored or not.
	 * 
	 * @param storeInCache
	 *            Flag indicating if if the image shall be stored to the cache
	 *            once fetched from server
	 */
	public void setStoreInCache(String storeInCache) {
		// Null leaves the flag unchanged; any text other than "true", ignoring case, sets it to
		// false.
		if (storeInCache != null) {
			setStoreInCache(Boolean.parseBoolean(storeInCache));
		}
	}

	/**
	 * Set flag indicating if the image can be stored or not.
	 * 
	 * @param storeInCache
	 *            Flag indicating if if the image shall be stored to the cache
	 *            once fetched from server
	 */
	public void setStoreInCache(boolean storeInCache) {
		mStoreInCache = storeInCache;
	}

	/**
	 * Returns the url that needs to be fetched to read the image.
	 * 
	 * @return
	 */
	public String getImageURL() {
		return mUrl;
	}

	/**
	 * Returns the callback to render image.
	 * 
	 * @return
	 */
	public Callback getCallback() {
		return mCallback;
	}

	/**
	 * Set the callback to render image.
	 * 
	 * @param callback
	 */
	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	/**
	 * Set the target receiving the loaded image.
	 * 
	 * @param target
	 */
	public void setTarget(Target target) {
		mTarget = target;
	}

	/**
	 * Set scaleType to render image.
	 * 
	 * @param scaleType
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
		// The requested type is remembered because loading switches the real one: the placeholder
		// shows with CENTER_INSIDE, and a loaded bitmap restores mScaleType.
		mScaleType = scaleType;
	}

	/**
	 * Set the url of the image and start loading it.
	 * 
	 * @param urlString
	 * @param resId
	 *            placeholder resource, 0 for none
	 * @param errResId
	 *            error resource, 0 for none
	 */
	public void setImageURL(String urlString, int resId, int errResId) {
		// If no scale type was recorded, the current one becomes the type used for loaded bitmaps.
		if (mScaleType == null)
			mScaleType = getScaleType();
		// Volley loads started earlier for this view are cancelled before the new URL is set.
		if (currentImageContainer != null)
			currentImageContainer.cancelRequest();
		if (currentRequest != null)
			currentRequest.cancel();
		if (urlString != null) {
			// Spaces are percent-encoded, e.g. "a b.jpg" becomes "a%20b.jpg"; no other character
			// is encoded.
			urlString = urlString.replaceAll(" ", "%20");
			if(urlString.startsWith("http://www.jobs-portal.example")) {
				urlString=urlString.replace("http://", "https://");
			}
			Log.v(TAG, urlString);
		}
		this.mUrl = urlString;
		requestCreator = Picasso.with(getContext()).load(mUrl);
		if(resId != 0)
			requestCreator = requestCreator.placeholder(resId);
		if(errResId != 0)
			requestCreator = requestCreator.error(errResId);
		// The default target is created once and reused by later calls. Keeping it in a field
		// matters because Picasso holds targets only weakly. A target set with setTarget replaces
		// it, and then mCallback and the scale handling below are not applied.
		if (mTarget == null) {
			mTarget = new Target() {
				
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					setBitmapWithScaleType(bitmap, mScaleType);
					if (mCallback != null)
						mCallback.onSuccess();
				}

				
				public void onBitmapFailed(Drawable errorDrawable) {
					if (mCallback != null)
						mCallback.onError();
				}

				
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					setDrawableWithScaleType(placeHolderDrawable, ScaleType.CENTER_INSIDE);
				}
			};
			requestCreator.into(mTarget);
		}
		else {
			requestCreator.into(mTarget);
		}
	}
	
	private void setDrawableWithScaleType(Drawable img, ScaleType type) {
		// super is called so the temporary type does not overwrite mScaleType.
		super.setScaleType(type);
		setImageDrawable(img);
	}
	
	private void setBitmapWithScaleType(Bitmap img, ScaleType type) {
		super.setScaleType(type);
		setImageBitmap(img);
	}
}
