/*
 * Forwards each received push broadcast to GcmIntentService.
 */
package com.telbero.android.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands a push message to {@link GcmIntentService}, holding a wake lock until it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The same intent, extras kept, is retargeted; the wake lock taken here must be released
		// by the service through completeWakefulIntent.
		startWakefulService(context, intent.setComponent(new ComponentName(context, GcmIntentService.class)));
	}
}
