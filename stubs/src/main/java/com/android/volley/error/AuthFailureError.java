// Stands in for VolleyPlus's com.android.volley.error.AuthFailureError: a 401/403 answer, or headers that can't be built.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class AuthFailureError extends VolleyError {

	public AuthFailureError() {
	}

	public AuthFailureError(NetworkResponse response) {
		super(response);
	}
}
