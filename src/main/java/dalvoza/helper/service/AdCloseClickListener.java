/*
 * Closes the ad overlay on click by calling removeMainView on the service held by the runnable
 * that built it.
 */
package dalvoza.helper.service;

import android.view.View;

class AdCloseClickListener implements android.view.View.OnClickListener {
    final AdWindowRunnable runnable;

    AdCloseClickListener(AdWindowRunnable adwindowrunnable) {
        runnable = adwindowrunnable;
    }

    @Override
    public void onClick(View view) {
        runnable.service.removeMainView();
    }
}
