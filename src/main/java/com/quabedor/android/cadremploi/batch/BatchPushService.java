/*
 * Runs queued push broadcasts from BatchPushReceiver on a JobIntentService worker thread. When
 * Batch says the push should be displayed, the service copies the push's action and params extras
 * into an intent that opens MainActivity and wraps it in a PendingIntent.
 */
package com.quabedor.android.cadremploi.batch;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import com.quabedor.android.cadremploi.activity.MainActivity;
import com.batch.android.Batch;

public class BatchPushService extends JobIntentService
{
	/**
	 * JobIntentService requires every piece of work queued for the same service class to use the
	 * same job ID.
	 */
	static final int JOB_ID = 1002;

	static void enqueueWork(Context context, Intent work)
	{
		enqueueWork(context, BatchPushService.class, JOB_ID, work);
	}

	static String COMPANY_PAGE_FROM_NOTIFICATION = "COMPANY_PAGE_FROM_NOTIFICATION";

	public static String ARG_ACTION = "action";
	public static String ARG_PARAMS = "params";

	PendingIntent pendingIntent = null;

	@Override
	protected void onHandleWork(@NonNull Intent intent)
	{
		if (Batch.Push.shouldDisplayPush(this, intent))
		{

			String action = intent.getStringExtra(ARG_ACTION);
			String params = intent.getStringExtra(ARG_PARAMS);

			Intent mainIntent = new Intent(this, MainActivity.class);
			mainIntent.putExtra(ARG_ACTION, action);
			mainIntent.putExtra(ARG_PARAMS, params);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each push
			// overwrites the extras of the previous one.
			PendingIntent intent2 = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder b = new NotificationCompat.Builder(this).setContentIntent(intent2);

		}
	}
}
