/*
 * Builds and shows the ad overlay on the service. It plays the end sound unless muted, removes the
 * previous main view, inflates a new layout, stores its progress bar, text and button in the
 * service's shared fields, and adds it as an alert window. The close button and the health-result
 * view get listeners that keep this runnable so they can reach the service. An ad text button is
 * then shown by policy, and the sleep button is set up depending on whether that ad ended up
 * visible.
 */
package dalvoza.helper.service;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.ShowPolicy;
import com.example.roundprogressbar.RoundProgressBar;

import dalvoza.helper.R;

class AdWindowRunnable implements Runnable {
    final FloatWindowService service;

    AdWindowRunnable(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
    }

    @Override
    public void run() {
        // prefs may still be null when this runs, so it is loaded on demand from the "user_info"
        // file.
        if (service.prefs == null) {
            service.prefs = service.getSharedPreferences("user_info", 0);
        }
        if (service.endSound != null && !service.prefs.getBoolean("isMute", false)) {
            service.endSound.start();
        }
        // The old main view is removed before overlayLayout is pointed at the new layout.
        service.removeMainView();
        service.overlayLayout = (RelativeLayout)LayoutInflater.from(service).inflate(R.layout.window_ad, null);
        service.widgetProgressBar = (RoundProgressBar)service.overlayLayout.findViewById(R.id.progressRound);
        service.progressText = (TextView)service.overlayLayout.findViewById(R.id.progressText);
        service.actionButton1 = (Button)service.overlayLayout.findViewById(R.id.actionButton1);
        service.actionButton1.setOnClickListener(new AdCloseClickListener(this));
        // The progress views are refreshed before the layout is added to the window.
        service.refreshProgressView(service.widgetProgressBar, service.progressText);
        WindowHelper.addAlertView(service.getApplicationContext(), service.overlayLayout);
        AdTextButton adtextbutton = new AdReminderWindow(this, "ad_reminder1", R.id.ad_reminder_layout, ShowPolicy.DONT_SHOW_AFTER_COMPLETED, service.overlayLayout, service, R.drawable.handclose);
        adtextbutton.showAdByPolicy();
        // A visibility other than 0 (View.VISIBLE) means no ad is showing, so the sleep button is
        // set up in its place. When the ad is visible, it is hidden (8, View.GONE) only if its
        // name contains the given string resource and setupSleepButton returns true.
        if (adtextbutton.getAdVisibility() != 0) {
            service.setupSleepButton();
        } else if (adtextbutton.adItem.name != null && adtextbutton.adItem.name.contains(service.getText(2131165336)) && service.setupSleepButton()) {
            adtextbutton.setAdVisibility(8);
        }
        service.overlayLayout.findViewById(R.id.health_result).setOnClickListener(new HealthResultClickListener(this));
    }
}
