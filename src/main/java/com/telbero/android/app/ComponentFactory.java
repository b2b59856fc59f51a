/*
 * Builds a new controller on every call and opens the default shared preferences, so callers must
 * keep the controller they wire to an activity.
 */
package com.telbero.android.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.controller.VersionController;
import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushController;

public class ComponentFactory {
	public static PushController createPushController() {
		return new PushController();
	}

	public static DeepLinkController createDeepLinkController() {
		return new DeepLinkController();
	}

	public static VersionController createVersionController() {
		return new VersionController();
	}

	/** The settings that the server config dialog writes. */
	public static SharedPreferences getSettings() {
		// Uses AppConfig.context, so initAppConfig must have run before this.
		return PreferenceManager.getDefaultSharedPreferences(AppConfig.context);
	}
}
