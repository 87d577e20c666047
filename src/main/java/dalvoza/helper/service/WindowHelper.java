package dalvoza.helper.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds and removes the service's windows: the colour filter laid over the whole screen without
 * taking touches, and the alert windows, which take touches.
 */
public class WindowHelper {
	/**
	 * The filter view while it is shown, else null.
	 */
	public static View floatView;
	/**
	 * The filter's colour, without alpha; the percent gives the alpha.
	 */
	public static int color = 0x402000;

	public static void loadColor(Context context) {
		color = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("color", color);
	}

	/**
	 * Percent 0 to 100 gives alpha 0 to 196, so the filter never hides the screen fully.
	 */
	public static int computeColor(int percent, int color) {
		return (percent * 196 / 100) << 24 | (color & 0xFFFFFF);
	}

	public static void showFloatView(Context context) {
		if (floatView == null) {
			floatView = new View(context);
			// 45 is the filter count when none has been saved, as in getFilterCount.
			int percent = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("filtercount", 45);
			floatView.setBackgroundColor(computeColor(percent, color));
			addOverlayView(context, floatView);
		}
	}

	public static void removeFloatView(Context context) {
		if (floatView != null) {
			removeViewSafely(context, floatView);
			floatView = null;
		}
	}

	public static boolean isFloatViewShown() {
		return floatView != null;
	}

	public static void addOverlayView(Context context, View view) {
		addView(context, view, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.MATCH_PARENT);
	}

	public static void addAlertView(Context context, View view) {
		addView(context, view, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public static void addFullScreenAlertView(Context context, View view) {
		addView(context, view, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.MATCH_PARENT);
	}

	private static void addView(Context context, View view, int flags, int size) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, flags, PixelFormat.TRANSLUCENT);
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
	}

	public static void removeViewSafely(Context context, View view) {
		try {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
		} catch (Exception e) {
			Log.d("WindowHelper", "removeView " + e);
		}
	}
}
