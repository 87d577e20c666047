/*
 * Shows the full-screen health overlay. It plays the start sound unless muted, removes the
 * previous light layout, inflates a new one, stores its progress bar and button in service fields,
 * wires the button to dismiss the overlay, and adds it as a full-screen alert window.
 */
package dalvoza.helper.service;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.roundprogressbar.RoundProgressBar;

import dalvoza.helper.R;

class HealthWindowRunnable implements Runnable {
    final FloatWindowService service;

    HealthWindowRunnable(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
    }

    @Override
    public void run() {
        // prefs may be unset here, so it is loaded on demand from "user_info".
        if (service.prefs == null) {
            service.prefs = service.getSharedPreferences("user_info", 0);
        }
        if (service.startSound != null && !service.prefs.getBoolean("isMute", false)) {
            service.startSound.start();
        }
        service.removeLightLayout();
        service.lightLayout = (RelativeLayout)LayoutInflater.from(service).inflate(R.layout.window_health, null);
        service.lightProgressBar = (RoundProgressBar)service.lightLayout.findViewById(R.id.progressRound);
        // The button is found by the layout's actionButton1 id but is stored in actionButton2,
        // separate from the ad overlay's button field.
        service.actionButton2 = (Button)service.lightLayout.findViewById(R.id.actionButton1);
        service.actionButton2.setOnClickListener(new HealthWindowClickListener(this));
        service.refreshProgressView(service.lightProgressBar, null);
        WindowHelper.addFullScreenAlertView(service.getApplicationContext(), service.lightLayout);
    }
}
