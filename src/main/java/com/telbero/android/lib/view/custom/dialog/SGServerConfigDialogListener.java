/*
 * The activity hosting SGServerConfigDialog implements this, one call per button.
 */
package com.telbero.android.lib.view.custom.dialog;

public interface SGServerConfigDialogListener {
	void onServerConfigConfirmed(SGServerConfigDialog dialog);

	void onServerConfigCancelled(SGServerConfigDialog dialog);
}
