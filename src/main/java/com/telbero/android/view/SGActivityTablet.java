/*
 * Tablet counterpart of SGActivitySmartphone, with the same onCreate steps bound to the ids of the
 * tablet layout. SGStartupPage starts it, and disables the phone activity, when the screen is
 * large, the platform is Honeycomb or newer and the isTabletApp resource is true.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app.ComponentFactory;
import com.telbero.android.app11639.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.activity.MainActivityContract;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

public class SGActivityTablet extends SGActivityMain implements MainActivityContract {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.a_tablet_main_layout);
		mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentTablet);
		navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
		menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarTablet);
		scannerContainer = (FrameLayout) findViewById(R.id.flScannerTablet);
		navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
		splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
		pushOverlayContainer = (SGInterjectionOverlay) findViewById(R.id.sgPushOverlayContainerTablet);
		// Runs after every container field is assigned. After it, the launching intent is checked
		// for a push id and a deep link.
		super.setupViews();
		checkPushMessage();
		handleDeepLink();
		getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
		// here you can add other settings dialogs that should only be visible in the staging mode.
		if (isStagingMode()) {
			boolean showDialogs = (1 == ComponentFactory.getSettings().getInt("show_server_config_dialog", 1));
			// The dialog is skipped when savedInstanceState is non-null, so a rotation does not
			// show it again. If show_server_config_dialog is absent, it defaults to 1 and the
			// dialog shows.
			if (showDialogs && savedInstanceState == null) {
				// don't recreate the dialog on activity recreates, like it happen on orientation change.
				SGServerConfigDialog dialog = new SGServerConfigDialog();
				dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
			} else {
				String serverUrl = ComponentFactory.getSettings().getString("sg_api_server_url", "");
				SGServerConfigDialog.setApiServerUrl(this, serverUrl);
				String appIdentifier = ComponentFactory.getSettings().getString("sg_app_identifier", "");
				SGServerConfigDialog.setAppIdentifier(appIdentifier);
				updateAppVersion();
			}
		} else {
			// Outside staging mode the version is set right away, with no dialog.
			updateAppVersion();
		}
	}
}
