// Stands in for VolleyPlus's com.android.volley.Request: one HTTP call run by RequestQueue, with its body, headers,
// parsing and delivery.
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

	/**
	 * Volley also defines PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH and a deprecated GET-or-POST.
	 * This stub has only these two, and RequestQueue sends every method but POST as GET.
	 */
	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

	private final int mMethod;
	private final String mUrl;
	private final Response.ErrorListener mErrorListener;
	private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
	private boolean mShouldCache = true;
	private volatile boolean mCanceled;
	private Map<String, String> mHeaders;

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getCacheKey() {
		return mUrl;
	}

	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		mRetryPolicy = retryPolicy;
		return this;
	}

	public RetryPolicy getRetryPolicy() {
		return mRetryPolicy;
	}

	/** Whether RequestQueue may answer from, and store into, its disk cache. */
	public final Request<?> setShouldCache(boolean shouldCache) {
		mShouldCache = shouldCache;
		return this;
	}

	public final boolean shouldCache() {
		return mShouldCache;
	}

	/** Nothing is delivered for a cancelled request. */
	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders != null ? mHeaders : Collections.<String, String>emptyMap();
	}

	/** POST parameters, sent url-encoded by getBody. */
	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	protected String getParamsEncoding() {
		return DEFAULT_PARAMS_ENCODING;
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}

	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		if (params == null || params.isEmpty())
			return null;
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
						.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
			}
			return body.toString().getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
		}
	}

	/** Runs on a worker thread. */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/** Runs on the main thread. */
	protected abstract void deliverResponse(T response);

	public void deliverError(VolleyError error) {
		if (mErrorListener != null)
			mErrorListener.onErrorResponse(error);
	}
}
