// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): keeps its dev key and currency and
// tracks nothing.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    private String mDevKey;
    private String mCurrencyCode;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    /**
     * Keeps the key only; the AppsFlyer SDK would start tracking installs and sessions.
     */
    public void startTracking(Application application, String devKey) {
        mDevKey = devKey;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void sendDeepLinkData(Activity activity) {
    }
}
