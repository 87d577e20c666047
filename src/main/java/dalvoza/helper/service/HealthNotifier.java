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
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(R.drawable.small_icon);
        builder.setContentTitle(service.getResources().getString(R.string.health_notify_title));
        builder.setContentText(service.getResources().getString(R.string.topreming));
        builder.setSubText(service.getResources().getString(R.string.app_name));
        Notification notification = builder.build();
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
        // service.
        Intent intent = (new Intent(service, HealthAnalyse.class)).setFlags(0x10000000);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // 0x8000000 is FLAG_UPDATE_CURRENT, so a repeat notification refreshes the existing
        // PendingIntent.
        notification.contentIntent = PendingIntent.getActivity(service, 0, intent, 0x8000000);
        notification.tickerText = service.getResources().getString(R.string.health_notify_title);
        // 5 is DEFAULT_SOUND | DEFAULT_LIGHTS, and 16 is FLAG_AUTO_CANCEL, so a tap dismisses it.
        notification.defaults = 5;
        notification.flags = 16;
        // Id 2 keeps it apart from the foreground notification 1.
        service.notificationManager.notify(2, notification);
    }
}
