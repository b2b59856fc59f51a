package com.telbero.android.lib.push;

/**
 * The type of the app's push message service.
 */
public interface PushService {
}
