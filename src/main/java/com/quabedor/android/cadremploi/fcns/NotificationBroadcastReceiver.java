/*
 * Handles incoming broadcasts by checking for the notification_cancelled action. That branch is
 * empty, so no intent causes any work.
 */
package com.quabedor.android.cadremploi.fcns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notification broadcast receiver
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context pCtx, Intent intent) {
        String action = intent.getAction();
        if (action.equals("notification_cancelled")) {
        }
    }
}
