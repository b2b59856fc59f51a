/*
 * Process-wide static values, written by initAppConfig, VersionController and the server config
 * dialog, and read everywhere.
 */
package com.telbero.android.lib;

import android.content.Context;

/**
 * The app's config, from SGActivityAbstract.initAppConfig and the staging server config.
 */
public class AppConfig {
	public static Context context;
	public static boolean debug;
	public static String appIdentifier;
	public static String apiUrl;
	public static String appVersion;
}
