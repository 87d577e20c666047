/*
 * Click handler for the dialog's confirm button. It asks the owning activity to share text, then
 * dismisses the dialog.
 */
package com.mineto.activity;

import android.view.View;

class ShareConfirmClickListener implements View.OnClickListener {
	final ShareConfirmDialog dialog;

	ShareConfirmClickListener(ShareConfirmDialog shareConfirmDialog) {
		dialog = shareConfirmDialog;
	}
	@Override
	public void onClick(View view) {
		dialog.activity.shareText();
		dialog.dismiss();
	}
}
