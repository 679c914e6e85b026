/*
 * Builds each Request with an empty URL base path and a new HTTP request factory per call.
 */
package com.quabedor.android.common.net;

public class RequestFactory {

  public <T> Request<T> createRequest(RequestConfig requestConfig, Parser<T> parser, IRequestCache cache) {
    return new Request<>(requestConfig, parser, new UrlFactory(""), new HttpRequestFactory(), cache);
  }
}
