/*
 * Shows the full-screen image overlay. It plays the end sound unless muted, removes the previous
 * bottom layout, inflates a new one, and stores its progress bar and image in service fields. A
 * tap on the image opens the parent unlock flow.
 */
package dalvoza.helper.service;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.roundprogressbar.RoundProgressBar;

import dalvoza.helper.R;

class ImageWindowRunnable implements Runnable {
    final FloatWindowService service;

    ImageWindowRunnable(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
    }

    @Override
    public void run() {
        // prefs may be unset here, so it is loaded on demand from "user_info".
        if (service.prefs == null) {
            service.prefs = service.getSharedPreferences("user_info", 0);
        }
        if (service.endSound != null && !service.prefs.getBoolean("isMute", false)) {
            service.endSound.start();
        }
        // The old bottom layout is removed before the bottomLayout field is pointed at the new
        // one.
        service.removeBottomLayout();
        service.bottomLayout = (RelativeLayout)LayoutInflater.from(service).inflate(R.layout.window_image, null);
        service.tiredProgressBar = (RoundProgressBar)service.bottomLayout.findViewById(R.id.progressRound);
        service.imageView = (ImageView)service.bottomLayout.findViewById(R.id.bottomImageView);
        service.imageView.setOnClickListener(new ParentUnlockClickListener(this));
        service.refreshProgressView(service.tiredProgressBar, null);
        WindowHelper.addFullScreenAlertView(service.getApplicationContext(), service.bottomLayout);
    }
}
