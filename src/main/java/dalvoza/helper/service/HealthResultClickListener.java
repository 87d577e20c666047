package dalvoza.helper.service;

import android.content.Intent;
import android.view.View;

import dalvoza.helper.HealthResult;

class HealthResultClickListener implements android.view.View.OnClickListener {
    final AdWindowRunnable outer;

    HealthResultClickListener(AdWindowRunnable adwindowrunnable) {
        outer = adwindowrunnable;
    }

    @Override
    public void onClick(View view) {
        // The overlay is closed first. 0x10000000 (NEW_TASK) lets the service start the activity.
        outer.service.removeMainView();
        Intent intent = (new Intent(outer.service, HealthResult.class)).setFlags(0x10000000);
        outer.service.startActivity(intent);
    }
}
