// Stands in for VolleyPlus's com.android.volley.RequestQueue: runs requests over HttpURLConnection on worker threads,
// answers from and fills its disk cache, and delivers results on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
	private static final int THREAD_POOL_SIZE = 4;

	private final Cache mCache;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, r -> {
		Thread thread = new Thread(r, "Volley");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Volley's queue also takes a Network and runs nothing until start() is called. This stub has
	 * no start() or stop(), and add hands each request straight to the pool.
	 */
	public RequestQueue(Cache cache) {
		mCache = cache;
		if (mCache != null)
			mExecutor.execute(mCache::initialize);
	}

	public <T> Request<T> add(final Request<T> request) {
		mExecutor.execute(() -> process(request));
		return request;
	}

	private <T> void process(Request<T> request) {
		if (request.isCanceled())
			return;
		try {
			if (mCache != null && request.shouldCache()) {
				Cache.Entry entry = mCache.get(request.getCacheKey());
				// Only the hard ttl is checked here. Volley also uses a soft ttl and sends the
				// entry's ETag so that a 304 reuses the cached body, while in this stub a 304 is
				// an error.
				if (entry != null && entry.ttl >= System.currentTimeMillis()) {
					Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
					headers.putAll(entry.responseHeaders);
					deliver(request, request.parseNetworkResponse(new NetworkResponse(200, entry.data, headers)));
					return;
				}
			}
			Response<T> response = request.parseNetworkResponse(perform(request));
			if (mCache != null && request.shouldCache() && response.isSuccess() && response.cacheEntry != null
					&& response.cacheEntry.ttl >= System.currentTimeMillis())
				mCache.put(request.getCacheKey(), response.cacheEntry);
			deliver(request, response);
		} catch (VolleyError e) {
			deliver(request, Response.<T>error(e));
		} catch (Exception e) {
			deliver(request, Response.<T>error(new VolleyError(e)));
		}
	}

	private <T> void deliver(final Request<T> request, final Response<T> response) {
		mHandler.post(() -> {
			if (request.isCanceled())
				return;
			if (response.isSuccess())
				request.deliverResponse(response.result);
			else
				request.deliverError(response.error);
		});
	}

	/** Sends the request, retrying timeouts as its RetryPolicy allows. A status outside 2xx is an error. */
	private NetworkResponse perform(Request<?> request) throws VolleyError {
		RetryPolicy policy = request.getRetryPolicy();
		while (true) {
			try {
				return execute(request, policy.getCurrentTimeout());
			} catch (SocketTimeoutException e) {
				// Volley also retries 401 and 403 and reports spent timeouts as TimeoutError. Here
				// only socket timeouts are retried, and they end as plain VolleyErrors.
				policy.retry(new VolleyError(e));
			} catch (IOException e) {
				throw new VolleyError(e);
			}
		}
	}

	private NetworkResponse execute(Request<?> request, int timeoutMs) throws IOException, VolleyError {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setUseCaches(false);
			for (Map.Entry<String, String> header : request.getHeaders().entrySet())
				connection.setRequestProperty(header.getKey(), header.getValue());
			if (request.getMethod() == Request.Method.POST) {
				connection.setRequestMethod("POST");
				byte[] body = request.getBody();
				if (body != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", request.getBodyContentType());
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body);
					}
				}
			} else {
				connection.setRequestMethod("GET");
			}
			int status = connection.getResponseCode();
			if (status == -1)
				throw new IOException("No valid HTTP response from " + request.getUrl());
			Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null && !header.getValue().isEmpty())
					headers.put(header.getKey(), header.getValue().get(0));
			}
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			NetworkResponse response = new NetworkResponse(status, readAll(in), headers);
			if (status == 401 || status == 403)
				throw new AuthFailureError(response);
			if (status < 200 || status > 299)
				throw new VolleyError(response);
			return response;
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null)
			return new byte[0];
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = stream.read(buffer)) != -1)
				out.write(buffer, 0, count);
			return out.toByteArray();
		}
	}
}
