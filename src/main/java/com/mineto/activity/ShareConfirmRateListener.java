/*
 * Click handler for the dialog's rate button. It calls the owning activity's rateApp, then
 * dismisses the dialog.
 */
package com.mineto.activity;

import android.view.View;

class ShareConfirmRateListener implements View.OnClickListener {
	final ShareConfirmDialog dialog;

	ShareConfirmRateListener(ShareConfirmDialog shareConfirmDialog) {
		dialog = shareConfirmDialog;
	}
	@Override
	public void onClick(View view) {
		dialog.activity.rateApp();
		dialog.dismiss();
	}
}
