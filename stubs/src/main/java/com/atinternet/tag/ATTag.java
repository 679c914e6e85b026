// Stand-in for the AT Internet tagger (com.atinternet.tag.ATTag): keeps its settings, sends nothing.
package com.atinternet.tag;

import android.content.Context;

public class ATTag {

    private static ATTag sInstance;

    private final String mSubdomain;
    private final String mSiteId;
    private final String mSubsite;

    private ATTag(String subdomain, String siteId, String subsite) {
        mSubdomain = subdomain;
        mSiteId = siteId;
        mSubsite = subsite;
    }

    /**
     * The context is ignored and the settings are only kept; nothing is set up with AT Internet.
     */
    public static synchronized ATTag init(Context context, String subdomain, String siteId, String subsite) {
        sInstance = new ATTag(subdomain, siteId, subsite);
        return sInstance;
    }
}
