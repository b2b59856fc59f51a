/*
 * Keeps one process-wide logger whose level filters messages. Each message that passes, and each
 * crash from CrashReporter, goes out as a form POST on a new thread, prefixed with the app
 * identifier and version from AppConfig.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.telbero.android.lib.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the app's log messages at or above the set level to a server, off the main thread.
 */
public class RemoteLogger {
	private static RemoteLogger instance;
	private String serverUrl;
	private int logLevel = Log.ERROR;

	public static synchronized RemoteLogger getInstance(Context context) {
		if (instance == null) {
			instance = new RemoteLogger();
		}
		return instance;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void log(int level, String message) {
		// Android levels rise from VERBOSE 2 to ASSERT 7; with the default ERROR 6, a WARN 5 is
		// dropped and an ERROR 6 is posted.
		if (level >= logLevel) {
			postInBackground(serverUrl, "level=" + level + "&message=" + Uri.encode(message));
		}
	}

	/** Posts the form fields with the app identifier and version, from its own thread. */
	static Thread postInBackground(final String url, final String fields) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// The fields are appended as given, so callers must encode their values, as
					// log and CrashReporter do.
					connection.getOutputStream().write(("appIdentifier=" + Uri.encode(AppConfig.appIdentifier) + "&appVersion="
							+ Uri.encode(AppConfig.appVersion) + "&" + fields).getBytes("UTF-8"));
					// Reading the response code sends the request and waits for the server.
					Log.i("RemoteLogger", url + ": " + connection.getResponseCode());
					connection.disconnect();
				} catch (IOException e) {
					Log.w("RemoteLogger", "could not post to " + url, e);
				}
			}
		});
		thread.start();
		return thread;
	}
}
