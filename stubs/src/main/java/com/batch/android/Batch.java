// Stand-in for the Batch push and user-data SDK (com.batch.android.Batch): no server; the user's
// identifier, attributes and tags are kept in memory, and Push answers from the intents and payloads
// it is given.
package com.batch.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.batch.android.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Batch {

    /** The extra that carries Batch's data in a push payload and in the intents it opens. */
    static final String PUSH_DATA_KEY = "com.batch";

    private static boolean sOptedOut = false;
    private static String sInstallationID;

    public static synchronized void optIn(Context context) {
        sOptedOut = false;
    }

    public static synchronized void optOut(Context context) {
        sOptedOut = true;
        sInstallationID = null;
    }

    /** The first start after an opt-in creates the installation. */
    public static synchronized void onStart(Activity activity) {
        if (!sOptedOut && sInstallationID == null) {
            sInstallationID = UUID.randomUUID().toString();
        }
    }

    public static final class User {

        private static String sIdentifier;
        private static final Map<String, Object> sAttributes = new HashMap<String, Object>();
        private static final Map<String, Set<String>> sTagCollections = new HashMap<String, Set<String>>();

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }

        public static void trackEvent(String event, String label, JSONObject data) {
        }

        public static String getInstallationID() {
            synchronized (Batch.class) {
                return sInstallationID;
            }
        }

        static synchronized void apply(boolean identifierChanged, String identifier, Map<String, Object> attributes,
                List<String[]> tagOperations) {
            if (identifierChanged) {
                sIdentifier = identifier;
            }
            sAttributes.putAll(attributes);
            for (String[] operation : tagOperations) {
                Set<String> tags = sTagCollections.get(operation[1]);
                if ("clear".equals(operation[0])) {
                    sTagCollections.remove(operation[1]);
                } else if ("add".equals(operation[0])) {
                    if (tags == null) {
                        tags = new HashSet<String>();
                        sTagCollections.put(operation[1], tags);
                    }
                    tags.add(operation[2]);
                } else if (tags != null) {
                    tags.remove(operation[2]);
                }
            }
        }
    }

    public static final class Push {

        /** The app's interceptor for the notifications of its pushes; kept, as no push is received here. */
        static BatchNotificationInterceptor sNotificationInterceptor;

        public static void setNotificationInterceptor(BatchNotificationInterceptor interceptor) {
            sNotificationInterceptor = interceptor;
        }

        /** Only an intent carrying Batch's data is a Batch push to display. */
        public static boolean shouldDisplayPush(Context context, Intent intent) {
            return intent != null && intent.hasExtra(PUSH_DATA_KEY);
        }

        public static PendingIntent makePendingIntent(Context context, Intent intent, Bundle pushIntentExtras) {
            appendBatchData(pushIntentExtras, intent);
            return PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        public static void appendBatchData(Bundle pushIntentExtras, Intent intent) {
            if (pushIntentExtras != null && intent != null && pushIntentExtras.containsKey(PUSH_DATA_KEY)) {
                intent.putExtra(PUSH_DATA_KEY, pushIntentExtras.getString(PUSH_DATA_KEY));
            }
        }
    }
}
