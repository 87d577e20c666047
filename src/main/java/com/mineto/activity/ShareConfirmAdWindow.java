/*
 * Ad button shown inside the share confirmation dialog. When the base class reports that it
 * handled a click, this class records a share count in preferences and closes the dialog.
 */
package com.mineto.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.ShowPolicy;

class ShareConfirmAdWindow extends AdTextButton{

	final ShareConfirmDialog dialog2;
	/**
	 * 分享确认对话框上的动画广告
	 */
	ShareConfirmAdWindow(ShareConfirmDialog activity, String adId, int iconId, ShowPolicy showPolicy, View view, Context context, int defaultIconRes) {
		super(adId, iconId, showPolicy, view, context, defaultIconRes);
		this.dialog2 = activity;
	}
	
	@Override
	protected boolean handleClick() {
		// The preference write and the dismiss happen only when the base handler returns true.
		// Otherwise the dialog stays open and nothing is stored.
		boolean result = super.handleClick();
		if (result) {
			// Writes shareThreshold + 1 under "times". commit() writes synchronously, so the value
			// is on disk before the dialog closes.
			dialog2.activity.getSharedPreferences("user_info",
					Activity.MODE_PRIVATE).edit().putInt("times", dialog2.activity.shareThreshold + 1).commit();
			dialog2.dismiss();
		}
		return result;
	}
	
}
