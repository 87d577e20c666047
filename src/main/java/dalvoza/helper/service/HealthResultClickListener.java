/*
 * Handles taps on the health-result view of the ad overlay by closing the overlay and opening the
 * HealthResult screen.
 */
package dalvoza.helper.service;

import android.content.Intent;
import android.view.View;

import dalvoza.helper.HealthResult;

class HealthResultClickListener implements android.view.View.OnClickListener {
    /**
     * The runnable that built the overlay, used only to reach its service.
     */
    final AdWindowRunnable outer;

    HealthResultClickListener(AdWindowRunnable adwindowrunnable) {
        outer = adwindowrunnable;
    }

    @Override
    public void onClick(View view) {
        // The overlay is closed first. FLAG_ACTIVITY_NEW_TASK lets the service start the activity.
        outer.service.removeMainView();
        Intent intent = (new Intent(outer.service, HealthResult.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        outer.service.startActivity(intent);
    }
}
