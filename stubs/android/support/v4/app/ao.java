// Stand-in for the obfuscated Android support library's NotificationCompat.Builder (ao):
// wraps android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

@SuppressWarnings("deprecation")
public class ao {
    private final Notification.Builder builder;

    public ao(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Small icon. */
    public ao a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Large icon. */
    public ao a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** Content title. */
    public ao a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Content text. */
    public ao b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Sub text. */
    public ao c(CharSequence text) {
        builder.setSubText(text);
        return this;
    }

    /** Custom content view. */
    public ao a(RemoteViews views) {
        builder.setContent(views);
        return this;
    }

    /** Content intent. */
    public ao a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
