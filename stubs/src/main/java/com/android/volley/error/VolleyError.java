// Stands in for VolleyPlus's com.android.volley.error.VolleyError: a failed request, with the HTTP answer if any.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {
	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public VolleyError(String message) {
		super(message);
		networkResponse = null;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}
