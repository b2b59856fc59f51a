/*
 * Chooses between the tablet and phone main activities at launch. It applies the same tablet test
 * as GcmIntentService and disables the other activity component through PackageManager. It then
 * starts the chosen activity and finishes itself.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app11639.R;

public class SGStartupPage extends Activity {
	
	private void disableComponent(final Context context, final Class<? extends Activity> className) {
		if (context == null || className == null) {
			return;
		}
		final PackageManager pm = context.getPackageManager();
		ComponentName componentName = new ComponentName(context, className);
		// PackageManager keeps the disabled state across restarts, and DONT_KILL_APP keeps the
		// running process alive during the change.
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
	
	private static boolean isSdkAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}
	
	private boolean hasScreenSizeAtLeast(int screenSize) {
		// Only the size bits of screenLayout are compared, since the other layout bits would skew
		// the result.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenSize;
	}
	
	private static boolean isHoneycombOrNewer() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}
	
	private boolean isLargeScreen() {
		return hasScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public void launchTablet() {
		disableComponent(this, SGActivitySmartphone.class);
		Intent intent = new Intent(getBaseContext(), SGActivityTablet.class);
		startIntentActivity(intent, null);
	}
	
	protected void startIntentActivity(final Intent intent, final Bundle extras) {
		if (intent != null) {
			if (extras != null) {
				intent.putExtras(extras);
			}
			startActivityForResult(intent, 0);
			// finish removes the startup page, so pressing Back from the main activity does not
			// return here.
			finish();
		}
	}
	
	public void launchSmartphone() {
		disableComponent(this, SGActivityTablet.class);
		Intent intent = new Intent(getBaseContext(), SGActivitySmartphone.class);
		startIntentActivity(intent, null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This test must stay in step with updateTabletFlag in GcmIntentService, or a notification
		// tap would target the activity that was disabled.
		if(isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp)) {
			launchTablet();			
		} else {
			launchSmartphone();
		}
	}
}
