/*
 * Runs on the looper of the thread that built it. It reacts only to download messages whose object
 * equals this button's ad name: it marks the image ready on the button and dialog, and loads it if
 * the dialog is showing.
 */
package com.mineto.adwindow;

import android.os.Handler;
import android.os.Message;

class ButtonImageHandler extends Handler {

	final AdTextButton adTextButton;

	ButtonImageHandler(AdTextButton atb) {
		this.adTextButton = atb;
	}

	public void handleMessage(Message msg) {
		if (adTextButton.adItem != null
				&& adTextButton.adItem.name.equals(msg.obj)) {

			adTextButton.imageReady = true;
			if (adTextButton.dialog != null) {				
				adTextButton.dialog.imageReady = true;
				if (adTextButton.dialog.isShowing()) {
					try {
						adTextButton.dialog.loadImage();
					} catch (Exception e) {
					}
				}			
			}
		}
	}
}
