// Stand-in for the AT Internet hit parameters (com.atinternet.tag.ATParams): keeps what it is given;
// xt_sendTag sends no hit.
package com.atinternet.tag;

import java.util.HashMap;
import java.util.Map;

public class ATParams {

    public enum clicType {
        action, navigation, exitPage, download
    }

    private String mPage;
    private final Map<String, String> mCustomForm = new HashMap<String, String>();
    private String[] mClick;
    private clicType mClickType;
    private String[] mAd;
    private boolean mAdIsView;
    private boolean mAdIsClick;

    public void setPage(String page) {
        mPage = page;
    }

    public void setCustomForm(String key, String value) {
        mCustomForm.put(key, value);
    }

    public void xt_click(String level2, String name, clicType type) {
        mClick = new String[] { level2, name };
        mClickType = type;
    }

    public void xt_ad(boolean isView, boolean isClick, String adId, String campaign, String variant,
            String format, String place, String advertiser, String url, String detail) {
        mAdIsView = isView;
        mAdIsClick = isClick;
        mAd = new String[] { adId, campaign, variant, format, place, advertiser, url, detail };
    }

    /**
     * Empty: nothing is sent, unlike AT Internet's library, which sends the hit built from these
     * parameters.
     */
    public void xt_sendTag() {
    }
}
