/*
 * Launches the startup page with the launcher intent, follows the main activity it starts, and
 * prints that activity's view tree one view per line.
 */
package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints the main screen that it opens:
 * {@code mvn -q test -Dtest=StartApp}, with {@code -Dscreen=large} for a tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Adds the screen size qualifier, normal unless -Dscreen is given, so the startup page
		// picks the matching main activity.
		RuntimeEnvironment.setQualifiers("+" + System.getProperty("screen", "normal"));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Intent started = shadowOf(Robolectric.buildActivity(SGStartupPage.class, launcher).setup().get()).getNextStartedActivity();
		// Builds the class named by the started intent with that same intent, so its extras arrive
		// too.
		Activity main = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
		print(main.findViewById(android.R.id.content), main.getClass().getSimpleName() + ": ");
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
				+ (view.getVisibility() == View.VISIBLE ? " shown" : " hidden") + (view instanceof WebView ? " " + shadowOf((WebView) view).getLastLoadedUrl() : ""));
		// Doesn't descend into a WebView, whose children are its own internals.
		for (int i = 0; view instanceof ViewGroup && !(view instanceof WebView) && i < ((ViewGroup) view).getChildCount(); i++) {
			// Replacing every character of the prefix with spaces indents children under it: a
			// 22-character prefix gives 24 spaces.
			print(((ViewGroup) view).getChildAt(i), indent.replaceAll(".", " ") + "  ");
		}
	}
}
