/*
 * Stores the app version, then builds the start page from AppConfig and hands it to the activity
 * set before.
 */
package com.telbero.android.lib.controller;

import android.net.Uri;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Keeps the app version and starts the content with the app's start page.
 */
public class VersionController {
	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	public void setAppVersion(String versionName) {
		AppConfig.appVersion = versionName;
		// With apiUrl B, identifier a and version 1.0 this gives B?appIdentifier=a&appVersion=1.0,
		// with the values URL-encoded.
		String startPage = Uri.parse(AppConfig.apiUrl).buildUpon().appendQueryParameter("appIdentifier", AppConfig.appIdentifier)
				.appendQueryParameter("appVersion", versionName).build().toString();
		activity.loadContent(startPage, true);
	}
}
