package com.quabedor.android.cadremploi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quabedor.android.cadremploi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "4.7.1";
  // Fields from build type: release
  public static final String BATCH_API_KEY = "YOUR_BATCH_API_KEY";
  public static final String DROPBOX_APPKEY = "YOUR_DROPBOX_APP_KEY";
  public static final String DROPBOX_APPSECRET = "YOUR_DROPBOX_APP_SECRET";
}
