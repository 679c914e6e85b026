// Stands in for VolleyPlus's com.android.volley.request.ImageRequest: a GET whose answer is decoded into a Bitmap.
package com.android.volley.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class ImageRequest extends Request<Bitmap> {
	private final Response.Listener<Bitmap> mListener;

	public ImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		mListener = listener;
	}

	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		// Decodes at full size with no scaling; a body that isn't an image gives a plain
		// VolleyError here, where Volley gives a ParseError.
		Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
		if (bitmap == null)
			return Response.error(new VolleyError("Not an image: " + getUrl()));
		return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Bitmap response) {
		if (mListener != null)
			mListener.onResponse(response);
	}
}
