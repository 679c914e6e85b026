/*
 * Runs an HTTP request through an Apache HttpClient, either on a worker thread that posts its
 * outcome to a Handler, or synchronously on the caller's thread. Subclasses supply the request via
 * getHttpRequest and turn the response entity into a T via handleResponseEntity. The result and
 * any exception are kept on the instance for whoever receives the message. currentRequest is
 * shared by the caller and the worker and guarded by the instance lock in abort and in the
 * worker's error and cleanup paths; abort setting it to null is how the worker tells a cancel from
 * a failure.
 */
package com.quabedor.android.common.net;

import android.os.Handler;
import android.os.Message;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.xml.XMLParser;

import java.net.HttpURLConnection;
import java.net.Proxy;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AbstractRequest<T> {

	protected HttpURLConnection toto;
	protected XMLParser<?> parser;
	/**
	 * Sent as Message.what, with this request object as Message.obj, so the receiver can call
	 * getResponseObject or getException on it.
	 */
	public final static int HANDLER_MESSAGE_OK = 0;
	public final static int HANDLER_MESSAGE_ERROR = 1;
	public final static int HANDLER_MESSAGE_ABORT = 2;
	/**
	 * -1 turns off the simulated slow connection in executeCurrentRequest; any other value
	 * throttles every request.
	 */
	public static int SPEED_IN_KBIT_BY_SECOND = -1;

	private static final String TAG = "AbstractRequest";
	private HttpUriRequest currentRequest;
	private Handler handler;
	private ThreadRequest requestThread;
	private Exception exception;
	private T responseObject;
	public static Proxy httpProxy;

	String link = "http://www.google.com";

	protected HttpClient httpClient = new DefaultHttpClient();

	/**
	 * The httpClient field initializer has already run by this point, so a proxy set before
	 * construction is passed to this instance's client; later changes to httpProxy do not reach
	 * existing instances.
	 */
	public AbstractRequest() {
		if (httpProxy != null) {
			httpClient.getParams().setParameter("http.route.default-proxy", httpProxy);
		}
	}

	public Exception getException() {
		return exception;
	}

	public T getResponseObject() {
		return responseObject;
	}

	/**
	 * Any earlier run is aborted and then joined, so the caller blocks until the old thread has
	 * posted its message; only after that are the results reset and a new request and thread
	 * created.
	 */
	public void execute(Handler handler) {
		if (currentRequest != null) {
			currentRequest.abort();
		}
		if (requestThread != null) {
			try {
				requestThread.join();
			} catch (InterruptedException e) {
				Log.e(TAG, "Error in request canceling", e);
			}
		}
		exception = null;
		responseObject = null;
		this.handler = handler;
		currentRequest = getHttpRequest();
		requestThread = new ThreadRequest();
		requestThread.start();
	}

	public abstract HttpUriRequest getHttpRequest();

	protected T handleResponse(HttpResponse httpResponse) throws Exception {
		HttpEntity entity = httpResponse.getEntity();

		T obj = handleResponseEntity(entity);
		// The entity is consumed only after handleResponseEntity has read it, and an exception
		// from parsing skips this step.
		entity.consumeContent();
		return obj;
	}

	protected HttpResponse executeRequest(HttpUriRequest currentRequest) throws Exception {
		HttpResponse response = httpClient.execute(currentRequest);
		return response;
	}

	private void executeCurrentRequest() throws Exception {
		long start = System.currentTimeMillis();
		HttpResponse httpResponse = executeRequest(currentRequest);
		responseObject = handleResponse(httpResponse);
		long duration = System.currentTimeMillis() - start;

		// Simulates a limited connection speed by delaying the end of the request
		if (SPEED_IN_KBIT_BY_SECOND > -1) {
			// With 80 kbit/s, speedKbytes is 10; a dataLength of 50,000 gives 5,000 ms, so a
			// request that took 1,200 ms sleeps another 3,800 ms.
			int speedKbytes = SPEED_IN_KBIT_BY_SECOND / 8;
			long realDuration = (int) (parser.dataLength / speedKbytes);

			if (duration < realDuration) {
				try {
					Thread.sleep(realDuration - duration);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void executeSync() throws Exception {
		currentRequest = getHttpRequest();
		exception = null;
		responseObject = null;
		try {
			executeCurrentRequest();
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
			throw e;
		}
		currentRequest = null;
	}

	private class ThreadRequest extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg;
			try {
				executeCurrentRequest();
				msg = handler.obtainMessage(HANDLER_MESSAGE_OK, AbstractRequest.this);
				handler.sendMessage(msg);
			} catch (Exception e) {
				synchronized (AbstractRequest.this) {
					// A null currentRequest here means abort() ran while the request was running,
					// so the failure is reported as HANDLER_MESSAGE_ABORT and no exception is
					// stored.
					if (currentRequest != null) {
						currentRequest.abort();
						Log.e(TAG, "Error in request", e);
						exception = e;
						msg = handler.obtainMessage(HANDLER_MESSAGE_ERROR, AbstractRequest.this);
						handler.sendMessage(msg);
					} else {
						// Cancel
						msg = handler.obtainMessage(HANDLER_MESSAGE_ABORT, AbstractRequest.this);
						handler.sendMessage(msg);
					}
				}
			} finally {
				// Clearing the request under the lock leaves abort() with nothing to cancel once
				// the run has finished.
				synchronized (AbstractRequest.this) {
					if (currentRequest != null)
						currentRequest = null;
				}
			}
		}
	}

	public abstract T handleResponseEntity(HttpEntity entity) throws Exception;

	/**
	 * Canceling the request
	 */
	public void abort() {
		synchronized (this) {
			if (currentRequest != null) {
				currentRequest.abort();
				currentRequest = null;
			}
		}
	}
}
