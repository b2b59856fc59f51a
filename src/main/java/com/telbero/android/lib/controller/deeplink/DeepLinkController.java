/*
 * Rebuilds a deep link on the API url and loads it as a normal page.
 */
package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens a deep link's path and query under the API url in the main content.
 */
public class DeepLinkController {
	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	public void handleUri(Uri uri) {
		String query = uri.getEncodedQuery();
		// The link's host is dropped: path /category/7 with query sort=price becomes apiUrl +
		// /category/7?sort=price.
		activity.loadContent(AppConfig.apiUrl + uri.getEncodedPath() + (query == null ? "" : "?" + query), false);
	}
}
