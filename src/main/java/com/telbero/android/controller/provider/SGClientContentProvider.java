/*
 * Declares the app's provider authority and answers every content call with nothing: a null
 * cursor, type and URI, and zero rows for delete and update.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The app's content provider, under {@link #getAuthority()}. It holds no data yet.
 */
public class SGClientContentProvider extends ContentProvider {

	public static String getAuthority() {
		return "com.telbero.android.app11639.provider";
	}

	@Override
	public boolean onCreate() {
		// True tells the system the provider started, so its authority stays usable.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Zero is the count of rows changed.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
