// Stands in for VolleyPlus's com.android.volley.Cache: a keyed store of response entries.
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {

	Entry get(String key);

	void put(String key, Entry entry);

	void initialize();

	void clear();

	/** One stored response: its body, its server date and its expiry (ttl), all in ms. */
	class Entry {
		public byte[] data;
		public long serverDate;
		public long ttl;
		public Map<String, String> responseHeaders = Collections.emptyMap();
	}
}
