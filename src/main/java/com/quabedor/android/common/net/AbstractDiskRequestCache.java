/*
 * Stores and returns string responses in a Volley DiskBasedCache, keyed by each
 * RequestCacheConfig's key and gated by its policy. saveResponse writes only for FORCE_REFRESH and
 * DURATION_SINCE_FIRST_REQUEST. getResponse reads only for READ_WITHOUT_CONDITION and
 * DURATION_SINCE_FIRST_REQUEST, and the entry it finds must also pass isEntryValid. Entries hold
 * the response as UTF-8 bytes, stamped with the save time and with the config's duration as ttl.
 */
package com.quabedor.android.common.net;

import com.android.volley.Cache;
import com.android.volley.cache.DiskBasedCache;

import fr.solnera.android.core.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public abstract class AbstractDiskRequestCache implements IRequestCache {
    public final static String TAG = "AbstractDiskRequestCache";
	private DiskBasedCache mDiskCache;
	
	/**
	 * A failed mkdirs is only logged, and the cache is still built on that directory; initialize()
	 * runs here so the cache is set up before the first saveResponse or getResponse.
	 */
	public AbstractDiskRequestCache(File cacheDir, int maxSize) {
		if (!cacheDir.exists()) {
		    boolean status = cacheDir.mkdirs();
		    if (!status)
		        Log.v(TAG, "Can't create cache dir");
		}
		mDiskCache = new DiskBasedCache(cacheDir, maxSize);
		mDiskCache.initialize();
	}

	private boolean shouldWriteToCache(RequestCacheConfig cacheConfig) {
		if (cacheConfig == null || cacheConfig.getKey() == null)
			return false;

		switch (cacheConfig.getPolicy()) {
		case DO_NOT_CACHE:
			return false;

		case FORCE_REFRESH:
			return true;

		case READ_WITHOUT_CONDITION:
			return false;

		case DURATION_SINCE_FIRST_REQUEST:
			return true;
			
		default:
			return false;
		}
	}

	@Override
	public void saveResponse(RequestCacheConfig cacheConfig, String responseString) {
		if (responseString == null || !shouldWriteToCache(cacheConfig))
			return;

		try {
			byte[] data = responseString.getBytes("UTF-8");
			Cache.Entry entry = new Cache.Entry();
			entry.data = data;
			// serverDate is the local save time in milliseconds, and isEntryValid adds ttl to it:
			// an entry saved at 1,000,000 with FIFTEEN_MINUTES (900,000) stays readable while the
			// clock is below 1,900,000.
			entry.serverDate = new Date().getTime();
			entry.ttl = cacheConfig.getDuration();
			mDiskCache.put(cacheConfig.getKey(), entry);

		} catch (UnsupportedEncodingException e) {
		    Log.v(TAG, "response can't be converted");
		}
	}
	
	private boolean shouldReadFromCache(RequestCacheConfig cacheConfig) {
		if (cacheConfig == null || cacheConfig.getKey() == null)
			return false;
		
		switch (cacheConfig.getPolicy()) {
		case DO_NOT_CACHE:
			return false;

		case FORCE_REFRESH:
			return false;

		case READ_WITHOUT_CONDITION:
			return true;
			
		case DURATION_SINCE_FIRST_REQUEST:
			return true;

		default:
			return false;
		}
	}
	
	/**
	 * The checks run in order: missing data fails; a zero serverDate or the READ_WITHOUT_CONDITION
	 * policy passes whatever the entry's age; otherwise the entry must be unexpired, and a clock
	 * exactly equal to serverDate + ttl already counts as expired.
	 */
	private boolean isEntryValid(Cache.Entry entry, RequestCacheConfig cacheConfig) {

		if(entry == null || entry.data == null) {
			return false;
		}
		
		if(entry.serverDate == 0) { //if date is set to 0, return data without condition
			return true;
		}
		
		if(cacheConfig.getPolicy() == RequestCacheConfig.CachePolicy.READ_WITHOUT_CONDITION) {
			return true;
		}
		
		if (entry.serverDate + entry.ttl > new Date().getTime()) {
			return true;
		}		
		return false;	
	}

	@Override
	public String getResponse(RequestCacheConfig cacheConfig) {
		if (shouldReadFromCache(cacheConfig)) {
			// cacheConfig and its key are non-null here, because shouldReadFromCache returns false
			// for a null config or a null key.
			Cache.Entry entry = mDiskCache.get(cacheConfig.getKey());
			if (isEntryValid(entry, cacheConfig)){
				try {
					return new String(entry.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				    Log.v(TAG, "saved response can't be converted");
					
				}
			}
		}
		return null;
	}

}
