/*
 * Posts the health reminder notification with id 2 through the service's notification manager.
 * Tapping it opens HealthAnalyse as a launcher-style main intent. The compat builder sets the
 * icons and texts, and then the content intent, ticker, sound-and-light defaults and auto-cancel
 * flag are set directly on the built notification.
 */
package dalvoza.helper.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import dalvoza.helper.HealthAnalyse;
import dalvoza.helper.R;

class HealthNotifier implements Runnable {
    final FloatWindowService service;

    HealthNotifier(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
    }

    @Override
    public void run() {
        // service.notificationManager must be set before run is called, because it is used at the
        // end.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(R.drawable.small_icon);
        builder.setContentTitle(service.getResources().getString(R.string.health_notify_title));
        builder.setContentText(service.getResources().getString(R.string.topreming));
        builder.setSubText(service.getResources().getString(R.string.app_name));
        Notification notification = builder.build();
        // A service needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        Intent intent = (new Intent(service, HealthAnalyse.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // A repeat notification refreshes the existing PendingIntent.
        notification.contentIntent = PendingIntent.getActivity(service, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.tickerText = service.getResources().getString(R.string.health_notify_title);
        // A tap dismisses it.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Id 2 replaces any earlier health notification without touching the share notification
        // (3) or the service notification that ScreenReceiver posts as 1.
        service.notificationManager.notify(2, notification);
    }
}
