/*
 * Turns a notification id into its page under the API url and shows it in the activity's push
 * overlay.
 */
package com.telbero.android.lib.controller.push;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens a push notification's page from the API server in the push overlay.
 */
public class PushController {
	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	public void openNotification(String notificationId) {
		// Id p7 gives apiUrl + /push/p7.
		activity.showPushOverlay(AppConfig.apiUrl + "/push/" + notificationId);
	}
}
