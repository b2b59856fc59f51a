/*
 * Adds nothing to FrameLayout; its only constructor is the one layout inflation calls.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Covers the app until its first page has loaded.
 */
public class SGSplashScreenContainer extends FrameLayout {
	public SGSplashScreenContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
