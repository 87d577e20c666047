/*
 * Static slots shared across the package for the floating ad window, its bitmap and the handler.
 */
package com.mineto.adwindow;

import android.graphics.Bitmap;
import android.os.Handler;

public class AdState {
	
	public static FloatAdLayout adWindow = null;
	public static Bitmap bitmap = null;
	public static Handler handler = null;
	public static void initHandler(){
		handler = new AdMessageHandler();
	}
}
