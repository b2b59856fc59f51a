/*
 * Base for the main screens. setupViews needs the container fields filled, and then puts a WebView
 * in the main content container. Pages reach that WebView through loadContent, called from the
 * version and deep link controllers, and push pages go to the overlay. The splash hides after a
 * page finishes, and load errors go to the remote logger.
 */
package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.controller.RemoteLogger;
import com.telbero.android.lib.controller.VersionController;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the main activities: the app config, the layout's containers and the web content.
 */
public abstract class SGActivityAbstract extends FragmentActivity {
	/**
	 * The subclass's simple name, which prefixes every page error posted to the remote logger.
	 */
	protected String logTag = getClass().getSimpleName();
	protected RemoteLogger remoteLogger;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected VersionController versionController;

	protected FrameLayout mainContentContainer;
	protected FrameLayout navigationBarContainer;
	protected FrameLayout menuBarContainer;
	protected FrameLayout scannerContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGInterjectionOverlay pushOverlayContainer;

	private WebView contentView;
	/** A deep link that came before the content started: loaded instead of the start page. */
	private String firstPage;

	protected boolean isStagingMode() {
		return AppConfig.debug;
	}

	protected boolean isLargeScreen() {
		// Compares the masked size bits, so large and xlarge screens both count.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected boolean isHoneycombOrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** Keeps the values that the app reads. */
	protected void initAppConfig(String serverApiKey, String authority, String codebase, boolean isDebug, boolean isTablet, String appIdentifier, String apiUrl) {
		// The application context, so the static field does not keep this activity alive.
		AppConfig.context = getApplicationContext();
		AppConfig.debug = isDebug;
		AppConfig.appIdentifier = appIdentifier;
		AppConfig.apiUrl = apiUrl;
	}

	/**
	 * The container fields and remoteLogger must be set before this; the content WebView becomes
	 * the first child of the main content container.
	 */
	protected void setupViews() {
		contentView = new WebView(this);
		contentView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				splashScreenContainer.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				remoteLogger.log(Log.ERROR, logTag + ": " + failingUrl + " failed: " + description);
			}
		});
		mainContentContainer.addView(contentView);
		scannerContainer.setVisibility(View.GONE);
		pushOverlayContainer.setVisibility(View.GONE);
	}

	/** Starts the content, or loads a page in it; a page before the start waits for it. */
	public void loadContent(String url, boolean isStartPage) {
		// The version controller is there once the content has started.
		if (versionController != null) {
			// A deep link kept from before the start replaces the start page; other pages load as
			// given.
			contentView.loadUrl(isStartPage && firstPage != null ? firstPage : url);
		} else {
			// Only the latest early link is kept.
			firstPage = url;
		}
	}

	public void showPushOverlay(String url) {
		pushOverlayContainer.showPage(url);
	}

	@Override
	public void onBackPressed() {
		// While the overlay shows, back only hides it and leaves the activity open.
		if (pushOverlayContainer != null && pushOverlayContainer.getVisibility() == View.VISIBLE) {
			pushOverlayContainer.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
