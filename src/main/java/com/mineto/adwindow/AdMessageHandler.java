/*
 * Reacts to any message, ignoring its content, by showing the shared AdState bitmap in the
 * floating ad window when one is registered.
 */
package com.mineto.adwindow;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AdMessageHandler extends Handler {		
	@Override
	public void handleMessage(Message msg) {
		Log.d("bitmapFromHttp", "bitmapFromHttp initHandler ");
		if (AdState.adWindow != null) {
			Log.d("windowView adWindow initHandler", "adWindow null ");
			AdState.adWindow.showBitmap(AdState.bitmap);			
		}
		Log.d("bitmapFromHttp initHandler ", "bitmapFromHttp initHandler handler = null  ");
	}
	
}
