/*
 * Caches, per search criteria id, the ad count returned by IAdCountService. The cache lives in an
 * in-memory map and in a private SharedPreferences file under the keys count_<id> and date_<id>. A
 * new count is fetched only when the stored date is missing or more than one hour old. Otherwise
 * the cached count is returned synchronously. Entries older than an hour are purged from the
 * preferences each time the service is constructed.
 */
package com.quabedor.android.base.server.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.quabedor.android.base.business.AdSearchCriteria;
import com.quabedor.android.base.server.IAdCountService;
import com.quabedor.android.common.navigation.ICacheAdCountService;
import com.quabedor.android.common.net.RequestService;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CacheAdCountService implements ICacheAdCountService {

	private static final String PREF_KEY = "com.quabedor.android.explorimmo.countprefs";
	
	public static final String TAG = "CacheAdCountService";
	
	/**
	 * Holds the count and last fetch date for one id. It reads them from the preferences and
	 * writes them back.
	 */
	public static class CacheAdCountServiceInfos {
		private static final String PREF_COUNT_KEY = "count_";
		private static final String PREF_DATE_KEY = "date_";
		/**
		 * One hour in milliseconds. Entries are refetched and purged after this age.
		 */
		private static final long FETCH_TIME = 3600 * 1000;
		/**
		 * The same format is used to write and to parse dates, so stored dates keep only second
		 * precision.
		 */
		private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		public Integer count;
		public Date lastCountDate;
		/**
		 * A missing count reads as 0. A missing or unparseable date leaves lastCountDate null,
		 * which makes shouldFetch return true.
		 */
		public CacheAdCountServiceInfos(SharedPreferences prefs, String id) {
			this.count = prefs.getInt(PREF_COUNT_KEY + id, 0);
			String dateAsString = prefs.getString(PREF_DATE_KEY + id, null);
			if (dateAsString != null) {
				try {
					this.lastCountDate = dateFormat.parse(dateAsString);
				} catch (ParseException e) {
					Log.v(TAG, "Wrong date format");
				}
			}
		}
		public CacheAdCountServiceInfos(SharedPreferences prefs, AdSearchCriteria adSearchCriteria) {
			this(prefs, adSearchCriteria.getId());
		}
		/**
		 * Returns true when no date is known, or when more than one hour has passed. For example,
		 * 3,600,001 ms since the last fetch gives true, and exactly 3,600,000 ms gives false.
		 */
		public boolean shouldFetch() {
			if (this.lastCountDate != null) {
				return (((new Date().getTime()) - (this.lastCountDate.getTime())) > FETCH_TIME);
			}
			return true;
		}
		/**
		 * Writes nothing while lastCountDate is null, so a count can only be persisted together
		 * with a date.
		 */
		public void save(final SharedPreferences prefs, final AdSearchCriteria adSearchCriteria) {
			if (this.lastCountDate != null) {
				final Editor prefsEditor = prefs.edit();
				prefsEditor.putInt(PREF_COUNT_KEY + adSearchCriteria.getId(), this.count);
				prefsEditor.putString(PREF_DATE_KEY + adSearchCriteria.getId(), dateFormat.format(this.lastCountDate));
				prefsEditor.commit();
			}
		}
		public void remove(final SharedPreferences prefs, final String id) {
			final Editor prefsEditor = prefs.edit();
			prefsEditor.remove(PREF_COUNT_KEY + id);
			prefsEditor.remove(PREF_DATE_KEY + id);
			prefsEditor.commit();
		}
		/**
		 * Acts only on count_ keys, taking the id from the rest of the key; for example,
		 * "count_abc" gives id "abc". Removing the entry deletes both the count key and the date
		 * key.
		 */
		public static void cleanIfTooOld(final SharedPreferences prefs, final String key) {
			if (key.startsWith(CacheAdCountServiceInfos.PREF_COUNT_KEY)) {
				final String id = key.substring(CacheAdCountServiceInfos.PREF_COUNT_KEY.length());
				CacheAdCountServiceInfos adSearchCriteriaInfos = new CacheAdCountServiceInfos(prefs, id);
				if (adSearchCriteriaInfos.shouldFetch()) {
					adSearchCriteriaInfos.remove(prefs, id);
				}
			}
		}
		public static void cleanPrefs(final SharedPreferences prefs) {
			Map<String, ?> allEntries = prefs.getAll();
			for (String key : allEntries.keySet()) {
				CacheAdCountServiceInfos.cleanIfTooOld(prefs, key);
			}
		}
	}
	
	private HashMap<String, CacheAdCountServiceInfos> mCache;
	private SharedPreferences mPrefs;
	private IAdCountService mAdCountService;
	
	@Inject
	public CacheAdCountService(Context context, final IAdCountService adCountService) {
		this.mAdCountService = adCountService;
		this.mAdCountService.setResponseFilter(null);
		this.mCache = new HashMap<String, CacheAdCountServiceInfos>();
		this.mPrefs = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// Stale entries are purged once, when the service is constructed.
		CacheAdCountServiceInfos.cleanPrefs(this.mPrefs);
	}

	public static interface CacheAdCountServiceResponseListener {
		public void onResponse(Integer count);
	}

	/**
	 * Looks in the in-memory map first and falls back to the preferences. When no fetch is due,
	 * the listener gets the stored count synchronously.
	 */
	public void loadCountSinceLastExec(final AdSearchCriteria adSearchCriteria, final CacheAdCountServiceResponseListener listener) {
		CacheAdCountServiceInfos lcCacheAdSearchCriteriaInfos = this.mCache.get(adSearchCriteria.getId());
		if (lcCacheAdSearchCriteriaInfos == null) {
			lcCacheAdSearchCriteriaInfos = new CacheAdCountServiceInfos(this.mPrefs, adSearchCriteria);
		}
		if (lcCacheAdSearchCriteriaInfos.shouldFetch()) {
			// Mark the fact that we are fetching with current date
			lcCacheAdSearchCriteriaInfos.lastCountDate = new Date();
			final CacheAdCountServiceInfos lcUpdatedInfos = lcCacheAdSearchCriteriaInfos;
			this.mAdCountService.loadCountSinceLastExec(adSearchCriteria, true, new RequestService.RequestServiceResponseListener<Integer>(){
				@Override
				public void onResponse(RequestService.RequestServiceResponseData<Integer> data) {
					// Only non-null data updates the count, puts the entry in the map and persists
					// it. With null data the listener still receives the previous count, which is
					// 0 if none was stored.
					if (data.data != null) {
						lcUpdatedInfos.count = data.data;
						mCache.put(adSearchCriteria.getId(), lcUpdatedInfos);
						lcUpdatedInfos.save(mPrefs, adSearchCriteria);
					}
					listener.onResponse(lcUpdatedInfos.count);
				}
			});
		} else {
			listener.onResponse(lcCacheAdSearchCriteriaInfos.count);
		}
	}
	
	/**
	 * Sets the count to 0 and puts the entry in the map. Because save writes nothing without a
	 * date, an id that was never fetched keeps this zero only in memory.
	 */
	public void resetCountForSearch(final AdSearchCriteria adSearchCriteria) {
		CacheAdCountServiceInfos lcCacheAdSearchCriteriaInfos = this.mCache.get(adSearchCriteria.getId());
		if (lcCacheAdSearchCriteriaInfos == null) {
			lcCacheAdSearchCriteriaInfos = new CacheAdCountServiceInfos(this.mPrefs, adSearchCriteria);
		}
		lcCacheAdSearchCriteriaInfos.count = 0;
		this.mCache.put(adSearchCriteria.getId(), lcCacheAdSearchCriteriaInfos);
		lcCacheAdSearchCriteriaInfos.save(mPrefs, adSearchCriteria);
	}

}
