/*
 * Schedules a repeating, inexact wake-up alarm that broadcasts a sync action back to this
 * receiver, which then starts SynchroService. Start and stop build the same PendingIntent, so
 * cancel matches the alarm that start registered.
 */
package com.quabedor.android.cadremploi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.solnera.android.core.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "AlarmReceiver";

	public static final String ALARM_MESSAGE_KEY = "ALARM_MESSAGE_KEY";
	
	/**
	 * 1000 * 60 * 15 = 900000 ms, which is 15 minutes.
	 */
	public static final long INTERVAL = 1000 * 60 * 15;
	
	public AlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "onReceive");
		// Only the sync action starts a sync; any other intent is ignored.
		if (intent != null && "com.quabedor.android.cadremploi.action.SYNCHRO".equals(intent.getAction())) {
			SynchroService.startSynchro(context);
		}
	}
	
	public static void startScheduledSynchro(Context context) {
		Log.v(TAG, "startScheduledSynchro");
		PendingIntent pendingIntent = getAlarmReceiverPendingIntent(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A trigger time of 0 is already past, so the first alarm fires right away. RTC_WAKEUP
		// wakes the device, and because the alarm is inexact the system may shift each firing.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, INTERVAL, pendingIntent);
	}

	public static void stopScheduledSynchro(Context context) {
		Log.v(TAG, "stopScheduledSynchro");
		PendingIntent pendingIntent = getAlarmReceiverPendingIntent(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Also stops a sync service that is already running, not just future alarms.
		SynchroService.stopService(context);
	}
	


	
	private static PendingIntent getAlarmReceiverPendingIntent(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.quabedor.android.cadremploi.action.SYNCHRO");
		// Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call,
		// which is what lets cancel find the scheduled alarm.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

}
