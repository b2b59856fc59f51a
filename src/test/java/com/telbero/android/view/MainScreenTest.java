/*
 * Checks the screens the app starts with: which main activity the startup page picks per screen
 * size, the start page and container visibility, deep links at launch and later, and the OK and
 * Cancel of the staging server config dialog.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.app.ComponentFactory;
import com.telbero.android.app11639.R;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Base of every content url expected here.
	 */
	private static final String API = "https://api.appvendor.example/app";

	/**
	 * The content WebView is the first child setupViews adds to the main content container.
	 */
	public static WebView content(Activity activity, int containerId) {
		return (WebView) ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
	}

	@Test
	public void normalScreenStartsSmartphoneScreen() {
		launch(SGActivitySmartphone.class, SGActivityTablet.class, "Smartphone");
	}

	/**
	 * With the large qualifier the startup page must pick the tablet activity.
	 */
	@Config(qualifiers = "large")
	@Test
	public void largeScreenStartsTabletScreen() {
		launch(SGActivityTablet.class, SGActivitySmartphone.class, "Tablet");
	}

	private void launch(Class<? extends Activity> started, Class<? extends Activity> disabled, String screen) {
		SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(started.getName(), intent.getComponent().getClassName());
		// State 2 is COMPONENT_ENABLED_STATE_DISABLED: the screen not chosen gets disabled.
		assertEquals(2, page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
		assertTrue(page.isFinishing());

		// Builds the chosen activity from the startup page's own intent.
		Activity main = Robolectric.buildActivity(started, intent).setup().get();
		WebView webView = (WebView) view(main, "flMainContent" + screen).getChildAt(0);
		// The start page is the API url with identifier and version, as VersionController builds
		// it.
		assertEquals(API + "?appIdentifier=app11639&appVersion=1.0", shadowOf(webView).getLastLoadedUrl());
		// scanner and push overlay gone, splash shown
		assertEquals("8 8 0", view(main, "flScanner" + screen).getVisibility() + " " + view(main, "sgPushOverlayContainer" + screen).getVisibility()
				+ " " + view(main, "sgSplashScreenContainer" + screen).getVisibility());
		// Robolectric's WebView loads nothing, so the page finish is fired by hand.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, API);
		assertEquals(View.GONE, view(main, "sgSplashScreenContainer" + screen).getVisibility());
	}

	/**
	 * Finds ids by name so one test covers both layouts, whose ids end in Smartphone or Tablet.
	 */
	private ViewGroup view(Activity activity, String id) {
		return (ViewGroup) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	@Test
	public void deepLinkOpensItsPageAtLaunchAndWhileRunning() {
		// The host is dropped, and path and query go onto the API url.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app11639://open/category/7?sort=price"));
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, link).setup();
		WebView webView = content(controller.get(), R.id.flMainContentSmartphone);
		assertEquals(API + "/category/7?sort=price", shadowOf(webView).getLastLoadedUrl());
		// A link while running loads at once; an intent without data leaves the page as it is.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app11639://open/product/42")));
		assertEquals(API + "/product/42", shadowOf(webView).getLastLoadedUrl());
		controller.newIntent(new Intent());
		assertEquals(API + "/product/42", shadowOf(webView).getLastLoadedUrl());
	}

	private AlertDialog showServerConfigDialog(SGActivitySmartphone activity) {
		new SGServerConfigDialog().show(activity.getSupportFragmentManager(), "SGServerConfigDialog");
		// show commits the fragment asynchronously, so the looper must run before the dialog
		// exists.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void serverConfigOkAppliesAndStoresItsValuesAndCancelLeaves() {
		SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		AlertDialog dialog = showServerConfigDialog(activity);
		EditText apiServerUrl = (EditText) dialog.findViewById(R.id.etApiServerUrl);
		EditText appIdentifier = (EditText) dialog.findViewById(R.id.etAppIdentifier);
		// The fields start with the current AppConfig values.
		assertEquals(API + " app11639", apiServerUrl.getText() + " " + appIdentifier.getText());
		apiServerUrl.setText("https://staging.example/app");
		appIdentifier.setText("staging");
		((CheckBox) dialog.findViewById(R.id.cbDontShowAgain)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets anything the click posted to the main looper run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences settings = ComponentFactory.getSettings();
		// The default 1 would show if the checked box had not stored 0.
		assertEquals("https://staging.example/app staging 0", settings.getString("sg_api_server_url", "") + " "
				+ settings.getString("sg_app_identifier", "") + " " + settings.getInt("show_server_config_dialog", 1));
		// OK also reloads the start page from the new url and identifier.
		assertEquals("https://staging.example/app?appIdentifier=staging&appVersion=1.0", shadowOf(content(activity, R.id.flMainContentSmartphone)).getLastLoadedUrl());

		showServerConfigDialog(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel ends the activity.
		assertTrue(activity.isFinishing());
	}
}
