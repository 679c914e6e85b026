/*
 * Runs one request: it first consults the optional cache, then either answers synchronously from
 * cached text or builds a Volley request whose callbacks save the raw response to the cache, parse
 * it and notify the listeners. When the network manager reports only-cache mode, the cache is read
 * without conditions and a miss ends with a NO_NETWORK error. Exceptions thrown by listeners are
 * caught and logged so they do not escape into start or the Volley callbacks. The pending Volley
 * request is kept so cancel can stop it, and is cleared once it completes.
 */
package com.quabedor.android.common.net;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import fr.solnera.android.core.util.Log;

public class Request<RT> {

	public static final String TAG = "Request";

	public interface RequestListener<T> {

		public void onResponse(T response);
	}

	public interface RequestErrorListener {

		public void onErrorResponse(RequestError e);
	}

	private RequestConfig config = null;

	private UrlFactory urlFactory = null;

	private HttpRequestFactory httpRequestFactory = null;

	private IRequestCache mRequestCache = null;

	/**
	 * Pending Volley request: set when start goes to the network, cleared on completion, failure
	 * or cancel.
	 */
	private com.android.volley.Request mRequest = null;

	private Parser<RT> mParser = null;

	private boolean mIsCanceled = false;

	/**
	 * Set only when start goes to the network; stays null after a cache hit.
	 */
	private String url = null;

	public Request(RequestConfig config, Parser<RT> parser, UrlFactory urlFactory, HttpRequestFactory httpRequestFactory, IRequestCache cache) {

		this.config = config;
		this.mParser = parser;
		this.urlFactory = urlFactory;
		this.httpRequestFactory = httpRequestFactory;
		this.mRequestCache = cache;
	}

	/**
	 * Returns the Volley request to queue, or null when the result or an error was already
	 * delivered; callers must not queue a null.
	 */
	public com.android.volley.Request start(INetworkManager networkManager, final RequestListener<RT> lcListener, final RequestErrorListener lcErrorListener) {

		String cacheResult = null;

		if (mRequestCache != null) {

			// The offline path reuses the request's cache key with READ_WITHOUT_CONDITION, so
			// config.cacheConfig must be set whenever a cache is present.
			if ((networkManager != null) && networkManager.useOnlyCache()) {
				// useOnlyCache : on a pas de reseau

				// on peut utiliser le cache
				IRequestCache.RequestCacheConfig cfg = new IRequestCache.RequestCacheConfig(this.config.cacheConfig.getKey(),
						IRequestCache.RequestCacheConfig.CachePolicy.READ_WITHOUT_CONDITION, 0L, false);
				cacheResult = mRequestCache.getResponse(cfg);

				if (cacheResult == null) {
					// On signale l'absence de réseau
					try {
						lcErrorListener.onErrorResponse(new RequestError(RequestError.RequestErrorReason.NO_NETWORK));
					} catch (Exception e) {
						Log.e(TAG, "error listener exception : ", e);
					}
					return null;
				}
			} else {
				// Online, the cache is asked with the request's own cache config; a null result
				// falls through to the network.
				cacheResult = mRequestCache.getResponse(config.cacheConfig);
			}
		}
		// en mode cache, pas besoin de l'url
		// en mode non cache d'async volley, on a besoin de l'url

		RT value = null;

		if (cacheResult == null) {
			// With the factory's empty base path, the URL is the prefix followed directly by the
			// specific part.
			url = urlFactory.getURL(config.urlPrefix, config.urlSpecificPart);

			// isMultipart is tested first, so attached files alone select this branch; the mixed
			// branch is reached only when mixed mode was forced.
			if (config.isMultipart()) {
				mRequest = httpRequestFactory.createHttpRequest(config.method, url, config.headers, config.postParams, config.postBody, config.files,
						config.postBodyContentType, config.responseCharset, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// inject in cache
								if (mRequestCache != null) {
									// The raw text is stored before parsing, so a response the
									// parser rejects is still cached.
									mRequestCache.saveResponse(config.cacheConfig, response);
								}

								// Cleared before the listeners run, so a later cancel has no
								// Volley request to stop.
								mRequest = null;

								RT value = null;

								try {
									// A null parser leaves value null, and the success listener
									// still receives null.
									if (mParser != null) {
										value = mParser.parse(response);
									}
								} catch (Throwable t) {
									// Any parse failure, errors included, is wrapped in a
									// RequestError and the success listener is skipped.
									try {
										lcErrorListener.onErrorResponse(new RequestError(t));
									} catch (Exception e) {
										Log.e(TAG, "error listener exception : ", e);
									}
									return;
								}

								try {
									lcListener.onResponse(value);
								} catch (Exception e) {
									Log.e(TAG, "listener exception : ", e);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// The converted error keeps the HTTP response, if any, in
								// networkResponse for status checks.
								mRequest = null;
								try {
									lcErrorListener.onErrorResponse(ErrorConverter.convert(error));
								} catch (Exception e) {
									Log.e(TAG, "error listener exception : ", e);
								}
							}
						});

			} else if (config.isMultipartMixed()) {
				// MULTIPART mixed
				mRequest = httpRequestFactory.createHttpRequest(url, config.headers, config.postParams, config.mimeType, config.postBody,

						new Response.Listener<String>() {
							// Same callbacks as the multipart branch; this factory overload takes
							// the MIME type but no method, files or charset.
							@Override
							public void onResponse(String response) {
								// inject in cache
								if (mRequestCache != null) {
									mRequestCache.saveResponse(config.cacheConfig, response);
								}

								mRequest = null;

								RT value = null;

								try {
									if (mParser != null) {
										value = mParser.parse(response);
									}
								} catch (Throwable t) {
									try {
										lcErrorListener.onErrorResponse(new RequestError(t));
									} catch (Exception e) {
										Log.e(TAG, "error listener exception : ", e);
									}
									return;
								}

								try {
									lcListener.onResponse(value);
								} catch (Exception e) {
									Log.e(TAG, "listener exception : ", e);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								mRequest = null;
								try {
									lcErrorListener.onErrorResponse(ErrorConverter.convert(error));
								} catch (Exception e) {
									Log.e(TAG, "error listener exception : ", e);
								}
							}
						});

			} else {
				// Plain requests pass method, body, content type and charset, but no files.
				mRequest = httpRequestFactory.createHttpRequest(config.method, url, config.headers, config.postParams, config.postBody, config.postBodyContentType,
						config.responseCharset, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// inject in cache
								if (mRequestCache != null) {
									mRequestCache.saveResponse(config.cacheConfig, response);
								}

								mRequest = null;

								RT value = null;

								try {
									if (mParser != null) {
										value = mParser.parse(response);
									}
								} catch (Throwable t) {
									try {
										lcErrorListener.onErrorResponse(new RequestError(t));
									} catch (Exception e) {
										Log.e(TAG, "error listener exception : ", e);
									}
									return;
								}

								try {
									lcListener.onResponse(value);
								} catch (Exception e) {
									Log.e(TAG, "listener exception : ", e);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								mRequest = null;
								try {
									lcErrorListener.onErrorResponse(ErrorConverter.convert(error));
								} catch (Exception e) {
									Log.e(TAG, "error listener exception : ", e);
								}
							}
						});
			}

			// le cache est gere par IRequestCache, pas par volley
			mRequest.setShouldCache(false);

			// Volley's own caching was switched off above because IRequestCache owns caching; the
			// caller queues this request.
			return mRequest;

		} else {

			// en mode cache, on a une response
			try {
				// A cache hit is parsed and delivered synchronously, before start returns null.
				if (mParser != null) {
					value = mParser.parse(cacheResult);
				}
			} catch (Throwable t) {
				try {
					lcErrorListener.onErrorResponse(new RequestError(t));
				} catch (Exception e) {
					Log.e(TAG, "error listener exception : ", e);
				}

				return null;
			}
			try {
				lcListener.onResponse((RT) value);
			} catch (Exception e) {
				Log.e(TAG, "listener exception : ", e);
			}

			return null;
		}
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Marks the request canceled even when nothing is pending; a cache-served result cannot be
	 * stopped because its listener already ran.
	 */
	public void cancel() {
		mIsCanceled = true;
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
	}

	public boolean isCanceled() {
		return mIsCanceled;
	}

	private static class ErrorConverter {

		/**
		 * Keeps the Volley error as the cause and its networkResponse, which is null for failures
		 * without an HTTP reply.
		 */
		public static RequestError convert(VolleyError error) {
			return new RequestError(error, error.networkResponse);
		}

	}

}
