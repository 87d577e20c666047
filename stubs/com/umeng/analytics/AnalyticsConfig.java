// Stand-in for the analytics service's configuration: reads the channel name from the
// manifest's application meta-data.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    /** The "UMENG_CHANNEL" meta-data string, or null when absent or unreadable. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            Object value = meta.get("UMENG_CHANNEL");
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
