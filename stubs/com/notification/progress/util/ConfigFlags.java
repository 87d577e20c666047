// Stand-in for the download library's platform flags: only the property-animation check.
package com.notification.progress.util;

import android.os.Build;

public class ConfigFlags {

    private ConfigFlags() {
    }

    /** Property animators exist from API 11 (Honeycomb) on. */
    public static boolean supportsPropertyAnimation() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
