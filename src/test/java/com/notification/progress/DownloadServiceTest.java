/*
 * Runs the download service against a local HTTP server that sends the first 1000 of 20000 bytes
 * and then holds the connection until a latch opens, so a download can be caught midway. The test
 * starts UpdateWindowService so its receiver can take the Stop broadcast, and fires the Stop
 * action from the progress notice. It then lets the server finish, waits for the service to stop
 * itself and checks the file and the notice.
 */
package com.notification.progress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mineto.adwindow.UpdateWindowService;
import com.sun.net.httpserver.HttpServer;

import dalvoza.helper.TestSupport;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Response body of 20000 bytes, all 7, sent in two parts.
     */
    private final byte[] body = new byte[20000];
    /**
     * Opened by the test once the cancel is sent. tearDown opens it again so a handler still
     * waiting does not sit out its full ten seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * A cached pool gives each exchange its own thread, so a handler blocked on the latch holds up
     * no other request.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private Application app;
    private NotificationManager nm;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Arrays.fill(body, (byte) 7);
        // Port 0 lets the system choose a free port; base reads the real port back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(pool);
        server.createContext("/slow.apk", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, 0, 1000);
                // flush puts the first 1000 bytes on the wire, so the file reaches exactly that
                // size while the handler waits.
                out.flush();
                release.await(10, TimeUnit.SECONDS);
                // After a cancel the client has closed the connection, so this write throws and
                // the catch below ends the exchange.
                out.write(body, 1000, body.length - 1000);
            } catch (Exception e) {
                // the cancelled client has gone
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Counted down before stop, so a handler blocked on the latch can return.
        release.countDown();
        server.stop(0);
        pool.shutdownNow();
    }

    private NotificationDownloadService download(int id, String name, String url) {
        Intent intent = new Intent(app, NotificationDownloadService.class).putExtra("id", id)
                .putExtra("iconId", android.R.drawable.stat_sys_download_done).putExtra("appName", name)
                .putExtra("url", url);
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        return Robolectric.buildService(NotificationDownloadService.class, intent).create().startCommand(0, 1).get();
    }

    private void waitUntilDone(NotificationDownloadService service) throws InterruptedException {
        // The download runs off the main thread, so this polls up to 200 × 50 ms = 10 s for
        // stopSelf. Idling then runs anything it posted to the main looper, and the assert fails
        // if it never stopped.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private File target(String name) {
        // The path the test expects: the app's external Downloads directory, with the app name
        // plus ".apk".
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + ".apk");
    }

    // The notice's Stop action ("stop_down" with its id, through UpdateWindowService's
    // receiver) cancels a running download, removes the partial file and posts no finished notice.
    @Test
    public void stopBroadcastCancelsDownload() throws Exception {
        ServiceController<UpdateWindowService> updates = Robolectric.buildService(UpdateWindowService.class).create();
        NotificationDownloadService service = download(72, "Slow", base + "/slow.apk");
        File file = target("Slow");
        // Waits up to 10 s until the first 1000 bytes are on disk, proving the download is midway.
        for (int i = 0; i < 200 && file.length() < 1000; i++) {
            Thread.sleep(50);
        }
        assertEquals(1000, file.length());

        Notification progress = shadowOf(nm).getNotification(72);
        // The Stop action is the first action on the progress notice; send fires its
        // PendingIntent.
        progress.actions[0].actionIntent.send();
        // Idling delivers the broadcast to UpdateWindowService's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the server only after the cancel lets the blocked download return, so the
        // service can clean up and stop.
        release.countDown();
        waitUntilDone(service);

        assertFalse(file.exists());
        assertNull(shadowOf(nm).getNotification(72));
        // Destroyed at the end so its receiver is unregistered.
        updates.destroy();
    }
}
