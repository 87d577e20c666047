/*
 * Click handler on ShareDialog. It calls the owner's rateApp, then dismisses the dialog.
 */
package com.mineto.activity;

import android.view.View;

class ShareDialogSecondaryListener implements View.OnClickListener {
	final ShareDialog controller;
	
	ShareDialogSecondaryListener(ShareDialog shareDialog) {
		controller = shareDialog;
	}
	@Override
	public void onClick(View view) {
		controller.owner.rateApp();
		controller.dismiss();
	}
}
