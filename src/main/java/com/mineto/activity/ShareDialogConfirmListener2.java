/*
 * Click handler on ShareDialog. It calls the owner's shareText, then dismisses the dialog.
 */
package com.mineto.activity;

import android.view.View;

class ShareDialogConfirmListener2 implements View.OnClickListener {
	final ShareDialog controller;

	ShareDialogConfirmListener2(ShareDialog shareDialog) {
		controller = shareDialog;
	}
	@Override
	public void onClick(View view) {
		controller.owner.shareText();
		controller.dismiss();
	}
}
