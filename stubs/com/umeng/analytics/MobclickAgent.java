// Stand-in for the analytics and online-parameter service: no server here; events are only
// logged, and online parameters are read from the local "online_params" preferences file, which
// only a test or a manual try fills.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final String PARAMS_FILE = "online_params";

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "updateOnlineConfig: no server, nothing fetched");
    }

    /** The value stored under key in the "online_params" preferences, or "" when absent. */
    public static String getConfigParams(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PARAMS_FILE, Context.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        return value == null ? "" : value;
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
