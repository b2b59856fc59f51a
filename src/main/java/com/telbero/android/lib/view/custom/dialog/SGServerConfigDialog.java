/*
 * Fills two fields with the current AppConfig values. OK writes the raw text and the don't-show
 * choice to the default preferences, applies non-empty values to AppConfig, and only then calls
 * the activity. The activity must implement the listener, or the cast throws ClassCastException.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.app11639.R;
import com.telbero.android.lib.AppConfig;

/**
 * Staging: the API server and app identifier. OK stores and applies them; both buttons tell the
 * activity, an {@link SGServerConfigDialogListener}.
 */
public class SGServerConfigDialog extends DialogFragment {

	public static void setApiServerUrl(Context context, String url) {
		// Null or empty leaves the current url in place, though OK still stores the empty text.
		if (url != null && url.length() > 0) {
			AppConfig.apiUrl = url;
		}
	}

	public static void setAppIdentifier(String appIdentifier) {
		if (appIdentifier != null && appIdentifier.length() > 0) {
			AppConfig.appIdentifier = appIdentifier;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null root works here because the AlertDialog gives the view its parent.
		final View view = getActivity().getLayoutInflater().inflate(R.layout.sg_server_config_dialog, null);
		final EditText apiServerUrl = (EditText) view.findViewById(R.id.etApiServerUrl);
		final EditText appIdentifier = (EditText) view.findViewById(R.id.etAppIdentifier);
		final CheckBox dontShowAgain = (CheckBox) view.findViewById(R.id.cbDontShowAgain);
		apiServerUrl.setText(AppConfig.apiUrl);
		appIdentifier.setText(AppConfig.appIdentifier);
		// Back and outside taps can't dismiss it, so one of the two buttons always ends it and the
		// activity always hears.
		setCancelable(false);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.sg_server_config_title)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						String url = apiServerUrl.getText().toString();
						String identifier = appIdentifier.getText().toString();
						SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
						settings.putString("sg_api_server_url", url).putString("sg_app_identifier", identifier);
						if (dontShowAgain.isChecked()) {
							// Written only when checked; unchecked leaves any earlier value as it
							// is.
							settings.putInt("show_server_config_dialog", 0);
						}
						// commit writes synchronously, so the values are stored before AppConfig
						// changes and the activity reacts.
						settings.commit();
						// AppConfig is updated before the listener runs, so the activity sees the
						// new values.
						setApiServerUrl(getActivity(), url);
						setAppIdentifier(identifier);
						((SGServerConfigDialogListener) getActivity()).onServerConfigConfirmed(SGServerConfigDialog.this);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						((SGServerConfigDialogListener) getActivity()).onServerConfigCancelled(SGServerConfigDialog.this);
					}
				})
				.create();
	}
}
