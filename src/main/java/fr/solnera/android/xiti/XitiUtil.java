package fr.solnera.android.xiti;

import com.atinternet.tag.ATParams;

import fr.solnera.android.core.util.Log;

public class XitiUtil {

    public static final String TAG = "XitiUtil";

    public static void sendTag(String page) {
        // A null or empty page name sends nothing.
        if (page == null || page.isEmpty()) {
            return;
        }
        ATParams params = new ATParams();
        params.setPage(page);
        // Mandatory method to send the information
        params.xt_sendTag();

        Log.v(TAG, "PAGE= " + page);
    }

    public static void sendTag(String action, ATParams.clicType type) {
        // A null or empty action sends no click.
        if (action == null || action.isEmpty()) {
            return;
        }

        ATParams params = new ATParams();
        // Sending a click - add action name to distinguish different types of clicks
        params.xt_click(null, action, type);
        // Mandatory method to send the information
        params.xt_sendTag();

        Log.v(TAG, "ACTION= " + action + " - " + type.name());
    }

    /**
     * Sends a pageView with custom form values numbered from 1.
     *
     * @param xitiName page name
     * @param arrs     custom form values
     */
    public static void sendTag(String xitiName, String[] arrs) {
        if (xitiName == null || xitiName.isEmpty()) {
            return;
        }

        ATParams params = new ATParams();
        params.setPage(xitiName);
        Log.v(TAG, xitiName + " " + arrs);

        // Custom form keys are numbered from 1 in array order, so {"a","b"} becomes "1"="a" and
        // "2"="b".
        if (arrs != null && arrs.length > 0) {
            for (int i = 0; i < arrs.length; i++) {
                params.setCustomForm(String.valueOf(i + 1), arrs[i]);
            }
        }

        // Mandatory method to send the information
        params.xt_sendTag();
    }

    public static void sendTag(String xitiName, String[] customName, String[] contentName) {
        if (xitiName == null || xitiName.isEmpty()) {
            return;
        }

        ATParams params = new ATParams();
        params.setPage(xitiName);
        Log.v(TAG, xitiName + " " + customName + " " + contentName);

        // Names and values are paired only when both arrays are non-empty and the same length.
        // Otherwise the page view is still sent, without custom form values.
        if (customName != null && customName.length > 0 && contentName != null
                && contentName.length == customName.length) {
            for (int i = 0; i < customName.length; i++) {
                params.setCustomForm(customName[i], contentName[i]);
            }
        }

        // Mandatory method to send the information
        params.xt_sendTag();
    }

    public static void sendAd(boolean isView, String idd, String pubname, String subpubname) {
        // There is no guard here, so an ad tag is always sent, even with null ids or names.
        ATParams params = new ATParams();
        params.xt_ad(isView, true,
                idd, null,
                null,
                pubname,
                null,
                null,
                null, subpubname);
        // Mandatory method to send the information
        params.xt_sendTag();
    }
}
