/*
 * Mutable request settings read by Request: HTTP method, URL parts, body and its content type,
 * headers, form parameters, files, MIME type, response charset and cache config. Defaults are a
 * UTF-8 response charset, method 0 and neither multipart mode forced.
 */
package com.quabedor.android.common.net;

import android.util.Base64;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestConfig {

  public int method;

  public String urlPrefix;

  public String urlSpecificPart;

  public byte[] postBody;

  public String postBodyContentType;

  public String responseCharset;

  public Map<String, String> headers;

  public Map<String, String> postParams;

  public List<File> files;

  public String mimeType;

  public IRequestCache.RequestCacheConfig cacheConfig;

  private boolean mForceMultipart;

  private boolean mForceMultipartMixed;

  public RequestConfig() {
    super();
    responseCharset = "utf-8";
    mForceMultipart = false;
    mForceMultipartMixed = false;
    method = 0;
  }

  /**
   * Returns a new map holding a single Basic Authorization header built from user:password in
   * platform-default bytes, Base64 without line breaks; it does not change this config's headers.
   */
  public Map<String, String> headersForBasicAuthentication(String user, String password) {
    Map<String, String> headers = new HashMap<>();

    headers.put("Authorization",
        "Basic " + Base64.encodeToString(String.format("%s:%s", user, password).getBytes(), Base64.NO_WRAP));

    return headers;
  }

  public void setForceMultipart() {
    mForceMultipart = true;
  }

  /**
   * Forced mixed mode wins and makes this false even when files are attached.
   */
  public boolean isMultipart() {
    if (mForceMultipartMixed) {
      return false;
    }
    return mForceMultipart || (files != null && files.size() > 0);
  }

  public void setForceMultipartMixed() {
    mForceMultipartMixed = true;
  }

  /**
   * Also true when files are attached, but Request tests isMultipart first, so files alone select
   * plain multipart.
   */
  public boolean isMultipartMixed() {
    return mForceMultipartMixed || (files != null && files.size() > 0);
  }

}
