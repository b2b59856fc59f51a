/*
 * Serves as the shared base for the phone and tablet main activities. onCreate reads app settings
 * from resources and sets up crash and error reporting before the inherited onCreate runs. A push
 * notification id in the "telbero" extra is handed to a PushController, and a URI in the intent
 * data is handed to a DeepLinkController. Both checks run again in onNewIntent once the new intent
 * has replaced the old one. The static last id keeps the same notification from being opened
 * twice.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.ComponentFactory;
import com.telbero.android.app11639.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.RemoteLogger;
import com.telbero.android.lib.controller.deeplink.DeepLinkController;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

public class SGActivityMain extends SGActivityAbstract implements SGServerConfigDialogListener {
	
	/**
	 * Because it is static, it outlives any single activity instance and is shared by the phone
	 * and tablet subclasses. It stays null until the first notification is opened.
	 */
	private static String lastNotificationId;
	
	private void initErrorLogging() {
		remoteLogger = RemoteLogger.getInstance(this);
		remoteLogger.setServerUrl("https://api.appvendor.example/applog/error");
		remoteLogger.setLogLevel(Log.ERROR);
	}
	
	/**
	 * The reporter is built, and made the default handler for uncaught exceptions on threads
	 * without their own handler, only outside staging mode.
	 */
	private void initCrashReporter() {
		if (!isStagingMode()) {
			crashHandler = CrashReporter.getInstance(this);
			((CrashReporter) crashHandler).setServerUrl("https://api.appvendor.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}
	
	private void loadServerConfig() {
		// This is the same three-part test that SGStartupPage and GcmIntentService use to pick the
		// tablet activity, so the config flag agrees with the activity that is actually running.
		boolean isTablet = isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp);
		boolean isDebug = getResources().getBoolean(R.bool.debug);
		String codebase = getResources().getString(R.string.codeBase);
		String serverApiKey = getResources().getString(R.string.serverApiKey);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl= getResources().getString(R.string.apiUrl);
		initAppConfig(serverApiKey, SGClientContentProvider.getAuthority(), codebase, isDebug, isTablet, appIdentifier, apiUrl);
	}
	
	public void openPushNotification(final String notificationId) {
		PushController pushController = ComponentFactory.createPushController();
		pushController.setActivity(this);
		pushController.openNotification(notificationId);
	}
	
	/**
	 * Returns true only when a new id was opened. For example, an intent carrying "telbero"="42"
	 * opens notification 42 and stores it. A later intent with "42" is only logged and returns
	 * false, while "43" opens normally.
	 */
	protected boolean checkPushMessage() {
		boolean pushNotificationDetected = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String notificationId = extras.getString("telbero");
			if (notificationId != null) {
				if (lastNotificationId != null && notificationId.equals(lastNotificationId)) {
					Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				} else {
					if (isStagingMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}
					Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);
					lastNotificationId = notificationId;
					openPushNotification(notificationId);
					pushNotificationDetected = true;
				}
			} else {
				Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		} else {
			Log.i(logTag, "checkPushMessage => no notification found.");
		}
		return pushNotificationDetected;
	}
	
	protected void handleDeepLink() {
		Intent intent = getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				DeepLinkController deepLinkController = ComponentFactory.createDeepLinkController();
				deepLinkController.setActivity(this);
				deepLinkController.handleUri(data);
			}
		}
	}
	
	/**
	 * If the package lookup fails, versionName stays null and is still passed on. The controller
	 * is created on the first call and reused after that.
	 */
	protected void updateAppVersion() {
		// set current version number
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			e.printStackTrace();
		}
		if (versionController == null) {
			versionController = ComponentFactory.createVersionController();
			versionController.setActivity(this);
		}
		if (versionController != null) {
			versionController.setAppVersion(versionName);
		}
	}
			
	@Override
	public void onServerConfigConfirmed(SGServerConfigDialog dialog) {
		updateAppVersion();
	}
	
	@Override
	public void onServerConfigCancelled(SGServerConfigDialog dialog) {
		onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These calls run before super.onCreate so that configuration and reporting are in place
		// before the inherited setup.
		loadServerConfig();
		initCrashReporter();
		initErrorLogging();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * setIntent is needed because checkPushMessage and handleDeepLink read getIntent(). Without it
	 * they would re-read the intent that first started the activity. The CLEAR_TOP | SINGLE_TOP
	 * flags set by GcmIntentService deliver notification taps here when the activity already
	 * exists.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(logTag, "call onNewIntent with intent: " + intent);
		super.onNewIntent(intent);
		setIntent(intent);
		checkPushMessage();
		handleDeepLink();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
