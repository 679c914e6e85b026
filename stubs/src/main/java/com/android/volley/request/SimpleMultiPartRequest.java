// Stands in for VolleyPlus's com.android.volley.request.SimpleMultiPartRequest: a multipart request whose answer is
// decoded as text.
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public class SimpleMultiPartRequest extends MultiPartRequest<String> {
	private final Response.Listener<String> mListener;

	public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return StringRequest.parseText(response);
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null)
			mListener.onResponse(response);
	}
}
