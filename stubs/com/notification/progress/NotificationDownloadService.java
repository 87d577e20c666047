// Stand-in for the download library's notification download service: downloads one apk per start
// on a background thread, shows its progress in a notification with a "Stop" action, and offers
// to install it when done.
package com.notification.progress;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.notification.progress.download.DownloadCanceller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * On each start with a "url" extra, runs download on a new thread, and when it ends clears that
 * id's cancel mark and stops itself for that start id. download streams the URL into
 * "<appName>.apk" and checks DownloadCanceller before writing each chunk; on a cancel it deletes
 * the file. It re-posts the progress notification only when the whole percent changes. At the end
 * it replaces that notification, under the same id, with a tap-to-install one or a failure one.
 */
public class NotificationDownloadService extends Service {
    private static final String TAG = "NotificationDownload";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || intent.getStringExtra("url") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final int id = intent.getIntExtra("id", 0);
        int icon = intent.getIntExtra("iconId", 0);
        final int iconId = icon != 0 ? icon : android.R.drawable.stat_sys_download;
        String name = intent.getStringExtra("appName");
        final String appName = name != null ? name : "download";
        final String url = intent.getStringExtra("url");
        new Thread(new Runnable() {
            public void run() {
                try {
                    download(id, iconId, appName, url);
                } finally {
                    DownloadCanceller.clear(id);
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(int id, int iconId, String appName, String url) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadCanceller.clear(id);
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, appName + ".apk");
        Intent stop = new Intent("stop_down");
        stop.putExtra("id", id);
        PendingIntent stopIntent = PendingIntent.getBroadcast(this, id, stop, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder progress = new Notification.Builder(this).setSmallIcon(iconId)
                .setContentTitle(appName).setOngoing(true).addAction(0, "Stop", stopIntent);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.connect();
            int length = conn.getContentLength();
            nm.notify(id, progress.setProgress(100, 0, length <= 0).build());
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (DownloadCanceller.isCancelled(id)) {
                        Log.d(TAG, "cancelled " + id);
                        out.close();
                        file.delete();
                        nm.cancel(id);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        nm.notify(id, progress.setProgress(100, percent, length <= 0).build());
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent open = PendingIntent.getActivity(this, id, install, PendingIntent.FLAG_UPDATE_CURRENT);
            nm.notify(id, new Notification.Builder(this).setSmallIcon(iconId).setContentTitle(appName)
                    .setContentText("download finished, tap to install").setContentIntent(open)
                    .setAutoCancel(true).build());
        } catch (Exception e) {
            Log.d(TAG, "download failed " + url + ": " + e);
            file.delete();
            nm.notify(id, new Notification.Builder(this).setSmallIcon(iconId).setContentTitle(appName)
                    .setContentText("download failed").setAutoCancel(true).build());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
