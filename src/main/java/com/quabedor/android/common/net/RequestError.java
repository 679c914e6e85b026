/*
 * Exception handed to request error listeners, optionally carrying the HTTP response and a reason.
 * Only the reason constructor sets a reason, so isNotNetworkAvailable is true only for errors
 * built with NO_NETWORK.
 */
package com.quabedor.android.common.net;

import com.android.volley.NetworkResponse;

public class RequestError extends Exception {

  private static final long serialVersionUID = -3454633304489063091L;
  private RequestErrorReason mReason;
  public final NetworkResponse networkResponse;

  public enum RequestErrorReason {
    NO_REASON, NO_NETWORK
  }

  public RequestError() {
    networkResponse = null;
  }

  public RequestError(RequestErrorReason reason) {
    networkResponse = null;
    mReason = reason;
  }

  public RequestError(NetworkResponse networkResponse) {
    this.networkResponse = networkResponse;
  }

  public RequestError(String s) {
    super(s);
    networkResponse = null;
  }

  public RequestError(String s, Throwable throwable) {
    super(s, throwable);
    networkResponse = null;
  }

  public RequestError(Throwable throwable) {
    super(throwable);
    networkResponse = null;
  }

  /**
   * Used for Volley failures: the exception becomes the cause and its HTTP response is kept.
   */
  public RequestError(Exception e, NetworkResponse networkResponse) {
    super(e);
    this.networkResponse = networkResponse;
  }

  /**
   * Errors built by other constructors leave the reason null and return false.
   */
  public boolean isNotNetworkAvailable() {
    return mReason == RequestErrorReason.NO_NETWORK;
  }

}
