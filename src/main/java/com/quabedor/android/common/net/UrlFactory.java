/*
 * Builds a URL by plain concatenation of base path, prefix and specific part, skipping any that
 * are null.
 */
package com.quabedor.android.common.net;

public class UrlFactory {

  private String basePath = null;

  public UrlFactory(String basePath) {
    this.basePath = basePath;
  }

  /**
   * No separator is added: prefix "api/" with part "items" gives "api/items", but prefix "api"
   * gives "apiitems".
   */
  public String getURL(String urlPrefix, String urlSpecificPart) {

    StringBuffer builder = new StringBuffer();

    if (this.basePath != null) {
      builder.append(this.basePath);
    }

    if (urlPrefix != null) {
      builder.append(urlPrefix);
    }

    if (urlSpecificPart != null) {
      builder.append(urlSpecificPart);
    }

    return builder.toString();
  }

}
