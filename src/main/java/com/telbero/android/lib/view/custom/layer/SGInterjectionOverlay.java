/*
 * Builds its one WebView on the first showPage and reuses it for every later page.
 */
package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Shows a page in a WebView over the app.
 */
public class SGInterjectionOverlay extends FrameLayout {
	private WebView webView;

	public SGInterjectionOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showPage(String url) {
		if (webView == null) {
			webView = new WebView(getContext());
			// A WebViewClient keeps followed links inside this view instead of opening another
			// app.
			webView.setWebViewClient(new WebViewClient());
			addView(webView);
		}
		webView.loadUrl(url);
		setVisibility(VISIBLE);
	}
}
