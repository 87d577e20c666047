/*
 * Second ad button for ShareDialog, with the same click handling as ShareDialogAdWindow. After a
 * handled click it writes ShareActivity.shareThreshold + 1 under "times".
 */
package com.mineto.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.ShowPolicy;

class  ShareDialogAdWindow2 extends AdTextButton {
	final ShareDialog controller;

	ShareDialogAdWindow2(ShareDialog shareDialog, String adId, int iconId, ShowPolicy notShowAfterCompleted, View view, Context context,
			int defaultIconRes) {
		super(adId, iconId, notShowAfterCompleted, view, context, defaultIconRes);
		controller = shareDialog;
	}
	
	@Override
	protected boolean handleClick() {
		boolean result = super.handleClick();
		// Only a click the base class accepts updates the count. The dialog itself is not
		// dismissed here.
		if (result) {
			controller.owner.getSharedPreferences("user_info",
					Activity.MODE_PRIVATE).edit().putInt("times",
					ShareActivity.shareThreshold + 1).commit();
		}
		return result;
		
	}
}
