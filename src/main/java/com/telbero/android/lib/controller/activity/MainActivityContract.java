package com.telbero.android.lib.controller.activity;

/**
 * The type of the app's main activities.
 */
public interface MainActivityContract {
}
