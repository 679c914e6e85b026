/*
 * Hands a Request the network manager and the caller's listeners, then queues the Volley request
 * it returns, by default on a Volley request queue built from the application context. Requests
 * answered from cache, or stopped by an offline cache miss, return no Volley request and are never
 * queued. The second constructor takes the queue and network manager directly.
 */
package com.quabedor.android.common.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import fr.solnera.android.core.util.Log;

@Singleton
public class PoolRequestManager {

	public interface IPoolRequestManagerQueue {

		public <T> void add(com.android.volley.Request<T> request);

	}

	public static class PoolRequestManagerQueue implements IPoolRequestManagerQueue {

		private RequestQueue queue = null;

		public PoolRequestManagerQueue(Context context) {
			queue = Volley.newRequestQueue(context);
		}

		@Override
		public <T> void add(com.android.volley.Request<T> request) {
			queue.add(request);

		}

	}

	public static final String TAG = "PoolRequestManager";

	private INetworkManager mNetworkManager = null;

	private Context mContext = null;

	private IPoolRequestManagerQueue mQueue = null;

	@Inject
	public PoolRequestManager(final Context context, final INetworkManager networkManager) {
		this.mContext = context.getApplicationContext();
		if (this.mContext != context) {
			Log.v(TAG, "Context is not application context");
		}

		mQueue = new PoolRequestManagerQueue(mContext);
		this.mNetworkManager = networkManager;
	}

	/**
	 * Leaves the context unset, so getContext returns null for managers built this way.
	 */
	public PoolRequestManager(IPoolRequestManagerQueue queue, INetworkManager networkManager) {
		this.mQueue = queue;
		this.mNetworkManager = networkManager;
	}

	public void setNetworkManager(INetworkManager networkManager) {
		this.mNetworkManager = networkManager;
	}

	/**
	 * The wrapper listeners forward each result and error unchanged to the caller's listeners; the
	 * network manager lets the request choose cache-only mode.
	 */
	public <T> void startRequest(Request<T> mRequest, final com.quabedor.android.common.net.Request.RequestListener<T> listener,
			final com.quabedor.android.common.net.Request.RequestErrorListener errorListener) {
		com.android.volley.Request request = mRequest.start(mNetworkManager, new com.quabedor.android.common.net.Request.RequestListener<T>() {

			@Override
			public void onResponse(T response) {
				listener.onResponse(response);
			}

		}, new com.quabedor.android.common.net.Request.RequestErrorListener() {

			@Override
			public void onErrorResponse(RequestError error) {
				errorListener.onErrorResponse(error);
			}

		});
		// start returns null when the result was already delivered from cache or an offline error
		// was reported, so there is nothing to queue.
		if (request != null) {
			mQueue.add(request);
		}
	}

	public Context getContext() {
		return mContext;
	}
}
