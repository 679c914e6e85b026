// Stand-in for the Batch push SDK's notification hook (com.batch.android.BatchNotificationInterceptor):
// by default the builder is returned unchanged.
package com.batch.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public abstract class BatchNotificationInterceptor {

    public NotificationCompat.Builder getPushNotificationCompatBuilder(Context context,
            NotificationCompat.Builder defaultBuilder, Bundle pushIntentExtras, int notificationId) {
        return defaultBuilder;
    }
}
