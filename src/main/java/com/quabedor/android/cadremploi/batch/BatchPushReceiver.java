/*
 * Hands each received broadcast, unchanged, over to BatchPushService as queued background work.
 */
package com.quabedor.android.cadremploi.batch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatchPushReceiver extends BroadcastReceiver
{

	public BatchPushReceiver()
	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		BatchPushService.enqueueWork(context, intent);
	}

}
