package com.quabedor.android.common.net;

public interface IRequestCache {
	public static class RequestCacheConfig {
		public enum CachePolicy {
			/**
			 * Get data from cache if time is not supassed since first request
			 */
			DURATION_SINCE_FIRST_REQUEST, 
			/**
			 * Wont read cache and send request
			 */
			FORCE_REFRESH, 
			/**
			 * Dont write cache even if response is valid
			 */
			DO_NOT_CACHE, 
			/**
			 * Cache is read even if expired
			 */
			READ_WITHOUT_CONDITION;
		}
		/**
		 * Durations are in milliseconds: 900,000 for fifteen minutes and 3,600,000 for one hour.
		 */
		public final static long FIFTEEN_MINUTES = 1000 * 60 * 15;
		public final static long ONE_HOUR = 1000 * 60 * 60;

		private String mKey;
		private CachePolicy mPolicy;
		private long mDuration;

		/**
		 * forceRefresh overrides the policy passed in with FORCE_REFRESH.
		 */
		public RequestCacheConfig(String key, CachePolicy policy, long duration, boolean forceRefresh) {
			mKey = key;
			mPolicy = policy;
			mDuration = duration;

			if (forceRefresh)
				mPolicy = CachePolicy.FORCE_REFRESH;
		}

		/**
		 * Leaves the key null, so AbstractDiskRequestCache neither reads nor writes with this
		 * config.
		 */
		public RequestCacheConfig() {
		}

		public String getKey() {
			return mKey;
		}

		public CachePolicy getPolicy() {
			return mPolicy;
		}

		public long getDuration() {
			return mDuration;
		}
	}

	public void saveResponse(RequestCacheConfig cacheConfig, String response);
	
	public String getResponse(RequestCacheConfig cacheConfig);
}
