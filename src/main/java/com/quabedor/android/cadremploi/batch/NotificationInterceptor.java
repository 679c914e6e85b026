/*
 * Lets Batch build each push notification, then replaces the notification's tap action so that it
 * opens MainActivity. The category and params values are read from the push payload and put as
 * extras on the launch intent, along with Batch's own data for the push. The builder passed in is
 * returned after this change, so the rest of the notification stays as Batch built it.
 */
package com.quabedor.android.cadremploi.batch;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.quabedor.android.cadremploi.activity.MainActivity;
import com.batch.android.Batch;
import com.batch.android.BatchNotificationInterceptor;

public class NotificationInterceptor extends BatchNotificationInterceptor
{

	public static String ARG_CATEGORY = "category";
	public static String ARG_PARAMS = "params";

	public NotificationInterceptor()
	{
	}

	@Nullable
	@Override
	public NotificationCompat.Builder getPushNotificationCompatBuilder(@NonNull Context context, @NonNull NotificationCompat.Builder builder, @NonNull Bundle payload, int notificationUID)
	{

		String category = payload.getString(ARG_CATEGORY);
		String params = payload.getString(ARG_PARAMS);

		Intent bundleIntent = new Intent(context, MainActivity.class);
		PendingIntent bundlePintent = Batch.Push.makePendingIntent(context, bundleIntent, payload);
		builder.setContentIntent(bundlePintent);

		Intent intent = new Intent(context, MainActivity.class);
		// With SINGLE_TOP, when MainActivity is already on top it receives this intent through
		// onNewIntent instead of a new instance starting.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra(ARG_CATEGORY, category);
		intent.putExtra(ARG_PARAMS, params);

		// Copies Batch's data from the payload onto the intent, so the activity gets it along with
		// category and params.
		Batch.Push.appendBatchData(payload, intent);
		// The notification UID as request code gives each notification its own PendingIntent.
		// Tapping an older one delivers its own category and params.
		PendingIntent intent2 = PendingIntent.getActivity(context, notificationUID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(intent2);

		return builder;
	}
}
