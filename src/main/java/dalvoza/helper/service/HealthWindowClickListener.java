/*
 * Dismisses the full-screen health overlay on click by calling removeLightLayout on the service of
 * the runnable that built it.
 */
package dalvoza.helper.service;

import android.view.View;

class HealthWindowClickListener implements android.view.View.OnClickListener {
    final HealthWindowRunnable outer;

    HealthWindowClickListener(HealthWindowRunnable healthwindowrunnable) {
        outer = healthwindowrunnable;
    }

    @Override
    public void onClick(View view) {
        outer.service.removeLightLayout();
    }
}
