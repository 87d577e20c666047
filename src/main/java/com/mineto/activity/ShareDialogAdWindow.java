/*
 * Ad button for ShareDialog. When the base class reports a handled click, it writes
 * ShareActivity.shareThreshold + 1 under "times" in the "user_info" preferences.
 */
package com.mineto.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.ShowPolicy;

class ShareDialogAdWindow extends AdTextButton {
	final ShareDialog controller;

	ShareDialogAdWindow(ShareDialog shareDialog, String adId, int iconId, ShowPolicy notShowAfterCompleted, View view, Context context,
			int defaultIconRes) {
		super(adId, iconId, notShowAfterCompleted, view, context, defaultIconRes);
		controller = shareDialog;
	}
	
	@Override
	protected boolean handleClick() {
		boolean result = super.handleClick();
		if (result) {
			// The threshold is read statically from ShareActivity. Unlike the confirm dialog's ad
			// window, the dialog is left open after the click.
			controller.owner.getSharedPreferences("user_info",
					Activity.MODE_PRIVATE).edit().putInt("times",
					ShareActivity.shareThreshold + 1).commit();
		}
		return result;
		
	}
}
