/*
 * Feeds push broadcasts through GcmBroadcastReceiver and GcmIntentService and checks the
 * notifications posted, then opens the smartphone screen with a notification id and checks the
 * push overlay.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.telbero.android.app11639.R;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Extras come as key, value pairs. Each call sends the broadcast and runs the main looper so
	 * it is delivered. It then builds the service from the started intent and calls onHandleIntent
	 * directly, because Robolectric only records started services.
	 */
	private void receive(String... extras) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			message.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(message);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		// Every message, even an ignored one, must leave the wake lock released.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void messageWithIdPostsOneNotificationThatOpensTheMainScreen() {
		// Two messages with id n1, one without an id, and deleted and send-error types: only one
		// notification remains, carrying the second message's text.
		receive("telbero", "n1", "title", "Sale", "text", "Half price");
		receive("telbero", "n1", "title", "Sale", "text", "Half price today");
		receive("title", "No id", "text", "Shows nothing");
		receive("message_type", "deleted_messages", "telbero", "n2");
		receive("message_type", "send_error", "telbero", "n3");

		List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		// The body text also serves as the big text.
		assertEquals("Sale Half price today Half price today", notification.extras.getString(Notification.EXTRA_TITLE) + " "
				+ notification.extras.getString(Notification.EXTRA_TEXT) + " " + notification.extras.getString(Notification.EXTRA_BIG_TEXT));
		assertEquals(R.drawable.push_shopping_cart_icon, notification.getSmallIcon().getResId());
		assertEquals(48, notification.getLargeIcon().getBitmap().getWidth());
		// The tap intent opens the smartphone screen with the message's id in the same extra.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName() + " n1", tap.getComponent().getClassName() + " " + tap.getStringExtra("telbero"));
	}

	@Test
	public void notificationIdOpensItsPageInTheOverlayOnce() {
		Intent open = new Intent(app, SGActivitySmartphone.class).putExtra("telbero", "p7");
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, open).setup();
		View overlay = controller.get().findViewById(R.id.sgPushOverlayContainerSmartphone);
		// Setup alone shows the overlay with that id's page under the API url.
		assertEquals(View.VISIBLE, overlay.getVisibility());
		WebView page = (WebView) ((android.view.ViewGroup) overlay).getChildAt(0);
		assertEquals("https://api.appvendor.example/app/push/p7", shadowOf(page).getLastLoadedUrl());

		// Back closes only the overlay; the activity isn't finishing.
		controller.get().onBackPressed();
		assertEquals(View.GONE, overlay.getVisibility());
		assertFalse(controller.get().isFinishing());
		// Delivering the same id again keeps the overlay hidden; a new id shows it.
		controller.newIntent(open);
		assertEquals(View.GONE, overlay.getVisibility());
		controller.newIntent(new Intent().putExtra("telbero", "p8"));
		assertEquals(View.VISIBLE, overlay.getVisibility());
	}
}
