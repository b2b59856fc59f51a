/*
 * Keeps one process-wide reporter that remembers the default handler found when getInstance runs,
 * posts the crash through RemoteLogger and then calls that earlier handler.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * Posts an uncaught exception's stack trace, then hands the crash on to the handler it replaced.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private static CrashReporter instance;
	private Thread.UncaughtExceptionHandler previousHandler;
	private String serverUrl;

	public static synchronized CrashReporter getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReporter();
		}
		// Skipped once the reporter is itself the default, which would make it its own previous
		// handler and loop.
		if (Thread.getDefaultUncaughtExceptionHandler() != instance) {
			instance.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		return instance;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Waits at most ten seconds for the post, so a slow server only delays the hand-on.
		try {
			// Its own thread, as the crash may be on the main thread.
			RemoteLogger.postInBackground(serverUrl, "stackTrace=" + Uri.encode(Log.getStackTraceString(throwable))).join(10000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
