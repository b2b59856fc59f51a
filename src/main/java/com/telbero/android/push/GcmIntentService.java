package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app11639.R;
import com.telbero.android.lib.push.PushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This {@link IntentService} does the actual handling of the GCM message. {@link GcmBroadcastReceiver} (a {@link WakefulBroadcastReceiver}) holds a partial wake lock for this service while the
 * service does its work. When the service is finished, it calls {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService implements PushService {
	/**
	 * Assigned again on every showNotification call.
	 */
	private NotificationManager notificationManager;

	protected String logTag = getClass().getSimpleName();
	private boolean isTablet;
	
	/**
	 * The name is given to IntentService's worker thread, which handles intents one at a time.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}
		
	/**
	 * This must give the same result as SGStartupPage's test, because that page disables the
	 * activity component it does not launch.
	 */
	private void updateTabletFlag() {
		if(isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp)) {
			isTablet = true;
		} else {
			isTablet = false;
		}
	}
	
	private void showNotification (Bundle extras) {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// get telbero extra information from notification
		String notificationId = extras.getString("telbero");
		if (notificationId != null) {
			String notificationTitle = extras.getString("title");
			String notificationText = extras.getString("text");
			// create a bundle and set "notificationId" as extra
			Bundle pushExtras = new Bundle();
			pushExtras.putString("telbero", notificationId);
			Log.i(logTag, "building notification with notificationId: " + notificationId);
			// create an intent and set the bundle
	        Intent pushIntent;
	        // The notification must target whichever activity component SGStartupPage left
	        // enabled.
	        if(isTablet){
	        	pushIntent = new Intent(this, SGActivityTablet.class);
	        } else {
	        	pushIntent = new Intent(this, SGActivitySmartphone.class);
	        }
			pushIntent.putExtras(pushExtras);
			// If the activity already exists, CLEAR_TOP with SINGLE_TOP reuses it and delivers
			// this intent to onNewIntent instead of stacking a new copy.
			pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// create pending intent
			PendingIntent pushIntentPending = PendingIntent.getActivity(this, notificationId.hashCode(), pushIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setContentTitle(notificationTitle)
		        .setContentText(notificationText)
		        .setDefaults(Notification.DEFAULT_ALL)
		        .setAutoCancel(true)
		        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
		        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));				
			// The check is inclusive, so KitKat itself still gets the full app icon.
			if(isKitKatOrOlder()) {
				builder.setSmallIcon(R.drawable.telbero_icon);
			} else {
		        builder.setSmallIcon(R.drawable.push_shopping_cart_icon);
			}
			builder.setContentIntent(pushIntentPending);
	        // The tag and id both come from notificationId, so a message with the same id replaces
	        // its earlier notification instead of adding another.
	        notificationManager.notify(notificationId, notificationId.hashCode(), builder.build());
		} else {
			// A message without a "telbero" extra shows no notification.
			Log.w(logTag, "can not perform showNotification() => notificationId is null.");
		}
	}
	
	private static boolean isSdkAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}
	
	private static boolean isKitKatOrOlder() {
		return Build.VERSION_CODES.KITKAT >= Build.VERSION.SDK_INT;
	}
	
	private boolean hasScreenSizeAtLeast(int screenSize) {
		// The sizes run 1 small, 2 normal, 3 large, 4 xlarge, so
		// passing LARGE matches large and xlarge.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenSize;
	}
	
	private static boolean isHoneycombOrNewer() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}
	
	private boolean isLargeScreen() {
		return hasScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(logTag, "GCMIntentService - onHandleIntent");
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		// An empty bundle skips all handling, but the wake lock is still released below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			// Filter messages based on message type; any other message type is ignored.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(logTag, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.i(logTag, "PushMessageType : Deleted");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// send notification that contains the bundle
				Log.i(logTag, "It is regular message type. Send notification...");
				// showNotification reads isTablet, so the flag must be refreshed first.
				updateTabletFlag();
				showNotification(extras);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
