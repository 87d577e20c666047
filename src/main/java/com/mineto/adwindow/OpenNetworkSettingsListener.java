/*
 * Dialog click handler that opens the system wireless settings from the context of the
 * AdTextButton it was made for. When no activity handles that screen, it logs the miss instead of
 * crashing.
 */
package com.mineto.adwindow;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

class OpenNetworkSettingsListener implements DialogInterface.OnClickListener {

	final AdTextButton button;

	OpenNetworkSettingsListener(AdTextButton button) {
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Starting an activity from a context that is not an activity needs this flag, and
		// button.context may be one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			button.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d("AdTextViewBtn", "no network settings screen");
		}
	}
}
