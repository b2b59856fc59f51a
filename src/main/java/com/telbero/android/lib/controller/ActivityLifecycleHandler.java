/*
 * Hears the lifecycle of every activity in the application but acts only when the main activity it
 * was built with is destroyed, and then removes itself.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.activity.MainActivityContract;

/**
 * Registered by a main activity; unregisters itself when that activity is destroyed.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
	private final MainActivityContract mainActivity;

	public ActivityLifecycleHandler(MainActivityContract mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Matches only when the contract object is this very activity; unregistering then stops
		// the application from holding this handler, and through it the destroyed activity.
		if (activity == mainActivity) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
