package com.quabedor.android.common.net;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RequestService implements IRequestService {

  public interface RequestServiceErrorListener<T> {

    void onError(final RequestServiceResponseData<T> response);
  }

  public interface RequestServiceResponseListener<T> {

    void onResponse(final RequestServiceResponseData<T> response);

  }

  public static class RequestServiceError {

    public enum RequestServiceErrorReason {
      UNDEFINED_REASON, ERROR_404, NO_NETWORK, ERROR_400, ERROR_422, ERROR_401, ERROR_409
    }

    private RequestError mError = null;

    public RequestServiceError() {
      super();
      mError = null;
    }

    public RequestServiceError(RequestError e) {
      super();
      mError = e;
    }

    /**
     * Each status check needs both an error and an HTTP response; a no-network error has no
     * response, so these return false for it.
     */
    public boolean Is404() {
      return (mError != null && mError.networkResponse != null
          && mError.networkResponse.statusCode == 404);
    }

    public boolean Is400() {
      return (mError != null && mError.networkResponse != null
          && mError.networkResponse.statusCode == 400);
    }

    public boolean isNotNetworkAvailable() {
      return (mError != null && mError.isNotNetworkAvailable());
    }

    public boolean is422() {
      return (mError != null && mError.networkResponse != null
          && mError.networkResponse.statusCode == 422);
    }

    public boolean is401() {
      return (mError != null && mError.networkResponse != null
          && mError.networkResponse.statusCode == 401);
    }

    public boolean is409() {
      return (mError != null && mError.networkResponse != null
          && mError.networkResponse.statusCode == 409);
    }

    /**
     * Checks run in fixed order and the first match wins, for example a 404 gives ERROR_404, while
     * a status such as 500 falls through to UNDEFINED_REASON.
     */
    public RequestServiceErrorReason getReason() {
      if (Is404()) {
        return RequestServiceErrorReason.ERROR_404;
      }
      if (isNotNetworkAvailable()) {
        return RequestServiceErrorReason.NO_NETWORK;
      }
      if (Is400()) {
        return RequestServiceErrorReason.ERROR_400;
      }
      if (is422()) {
        return RequestServiceErrorReason.ERROR_422;
      }
      if (is401()) {
        return RequestServiceErrorReason.ERROR_401;
      }
      if (is409()) {
        return RequestServiceErrorReason.ERROR_409;
      }

      return RequestServiceErrorReason.UNDEFINED_REASON;
    }

    /**
     * Decodes the error body with the named charset; returns null without an HTTP response or when
     * the charset name is unsupported.
     */
    public String getResponse(String encoding) {
      String errorResponse = null;
      if (mError == null || mError.networkResponse == null) {
        return null;
      }
      try {
        errorResponse = new String(mError.networkResponse.data, encoding);
      } catch (final UnsupportedEncodingException e) {
      }
      return errorResponse;
    }

  }

  /**
   * Holds data or an error; a success whose parsed value is null still has a null error, so
   * callers tell outcomes apart by error.
   */
  public static class RequestServiceResponseData<T> {

    public final T data;

    public final RequestServiceError error;

    public RequestServiceResponseData(T data) {
      this.data = data;
      this.error = null;
    }

    public RequestServiceResponseData(RequestServiceError error) {
      this.data = null;
      this.error = error;
    }

  }

  /**
   * Requests started and not yet answered; entries leave in each callback, on a redirect retry and
   * in abort.
   */
  private List<Request<?>> mLaunchedRequest = null;

  private PoolRequestManager requestManager = null;
  private RequestFactory requestFactory = null;

  private IRequestCache mRequestCache = null;

  private IRequestServiceResponseFilter mResponseFilter = null;

  public RequestService(PoolRequestManager requestManager, RequestFactory requestFactory,
                        IRequestCache cache, IRequestServiceResponseFilter filter) {
    this.requestManager = requestManager;
    this.requestFactory = requestFactory;
    this.mRequestCache = cache;
    this.mLaunchedRequest = new ArrayList<>();
    this.mResponseFilter = filter;
  }

  /**
   * Does nothing without a pool manager. A cache hit finishes inside startRequest, so the request
   * is added and removed again before this returns.
   */
  public <T> void start(final RequestConfig config, final Parser<T> parser, final RequestServiceResponseListener<T> lcListener) {
    if (requestManager != null) {

      final Request<T> request =
          requestFactory.createRequest(config, parser,mRequestCache);

      mLaunchedRequest.add(request);

      requestManager.startRequest((Request<T>) request,
          new com.quabedor.android.common.net.Request.RequestListener<T>() {

            @Override
            public void onResponse(T response) {
              mLaunchedRequest.remove(request);

              RequestServiceResponseData<T> data = new RequestServiceResponseData<>(response);

              if (mResponseFilter == null) {
                if (lcListener != null) {
                  lcListener.onResponse(data);
                }
              } else {
                mResponseFilter.filterResponse(data, lcListener);
              }

            }

          }, new com.quabedor.android.common.net.Request.RequestErrorListener() {

            @Override
            public void onErrorResponse(RequestError e) {

              // redirection permanente : on relance la requete en https
              boolean retryWithHttps = false;
              // The config is changed in place, so the caller's config keeps the https prefix; a
              // 301 on an https prefix is reported as an ordinary error.
              if (e.networkResponse != null && e.networkResponse.statusCode == 301
                  && config.urlPrefix.startsWith("http://")) {
                retryWithHttps = true;
                config.urlPrefix = "https://" + config.urlPrefix.substring("http://".length());
                mLaunchedRequest.remove(request);

                // The retry is a new Request tracked separately, and only its outcome reaches the
                // listener.
                RequestService.this.start(config, parser, lcListener);
              }

              if (!retryWithHttps) {

                mLaunchedRequest.remove(request);

                // Wrapping lets callers read the status through getReason or the body through
                // getResponse.
                RequestServiceResponseData<T> data = new RequestServiceResponseData(new RequestServiceError(e));

                if (mResponseFilter == null) {
                  if (lcListener != null) {
                    lcListener.onResponse(data);
                  }
                } else {
                  mResponseFilter.filterResponse(data, lcListener);
                }

              }
            }

          });

    }

  }

  @Override
  public void abort() {
    // Iterates a copy because removing from the tracked list while looping over it would break the
    // iteration.
    List<Request<?>> requestToRemove = new ArrayList<>();
    requestToRemove.addAll(mLaunchedRequest);

    for (Request<?> currentRequest : requestToRemove) {
      currentRequest.cancel();

      mLaunchedRequest.remove(currentRequest);
    }
  }

  /**
   * Returns the live list, not a copy, so changes made by the caller affect tracking and abort.
   */
  public List<Request<?>> getCurrentRequests() {
    return mLaunchedRequest;
  }

  public void setResponseFilter(IRequestServiceResponseFilter responseFilter) {
    mResponseFilter = responseFilter;
  }

}
