/*
 * Robolectric tests of UpdateWindowService's ad notification and of MarketSelector. setUp stores
 * the online parameters, including a notice id, "title;body" content, a click link, the location
 * "all" and a time limit one day ahead, and it installs the Play Store package. Each notice test
 * starts the service the way ShareActivity does, switches the screen off and on, and then checks
 * the posted notifications and what tapping them starts.
 */
package com.mineto.adwindow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.notification.progress.NotificationDownloadService;

import dalvoza.helper.TestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AdNotificationTest {
    private Application app;
    private NotificationManager nm;
    private ServiceController<UpdateWindowService> controller;
    private UpdateWindowService service;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        params("ON_LINE_PARA_NOTIFY_ID", "31");
        params("ON_LINE_PARA_NOTIFY_CONTENT", "Title;Body-App");
        params("url_click_link", "market://details?id=com.example.app");
        params("ON_LINE_PARA_LOCATION", "all");
        // One day (86400000 ms) after now, so the install time is older than the limit and the
        // time check passes.
        params("ON_LINE_TIME_BEFORE", String.valueOf(System.currentTimeMillis() + 86400000L));
        // Gives MarketSelector an installed market to find.
        install("com.android.vending");
    }

    @After
    public void tearDown() {
        // marketSelection never starts the service, so the controller stays null there.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void params(String key, String value) {
        app.getSharedPreferences("online_params", 0).edit().putString(key, value).commit();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Started as ShareActivity starts it. */
    private void startService() {
        // initAndStart only asks for the start; the recorded intent is then used to build the
        // service, which runs create and startCommand with flags 0 and start id 1.
        UpdateWindowService.initAndStart(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWindowService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(UpdateWindowService.class, started).create().startCommand(0, 1);
        service = controller.get();
    }

    private void screenOffOn() {
        // The main looper is idled after each broadcast so that the receivers run in between.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notices() {
        return shadowOf(nm).getAllNotifications();
    }

    // Screen off/on posts the ad notice once for a new id, for the installed market.
    @Test
    public void screenOnPostsNoticeOncePerId() {
        startService();
        screenOffOn();
        assertEquals(1, notices().size());
        Notification notice = notices().get(0);
        assertEquals("Title", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Google Play StoreBody-App", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.gp, notice.getSmallIcon().getResId());

        // A second screen cycle with the same id 31 posts nothing new.
        screenOffOn();
        assertEquals(1, notices().size());
    }

    // Rules: no network (id kept for later), a country not listed, and an install time not
    // older than ON_LINE_TIME_BEFORE refuse the notice.
    @Test
    public void networkAreaAndTimeChecksRefuse() {
        startService();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // Offline, the notice is refused, and id 31 stays unused, so the last step can still post
        // it.
        shadowOf(cm).setActiveNetworkInfo(null);
        screenOffOn();
        assertTrue(notices().isEmpty());
        shadowOf(cm).setActiveNetworkInfo(connected);

        // Each refusal case uses a new id, so the once-per-id rule cannot be what hides the
        // notice.
        params("ON_LINE_PARA_NOTIFY_ID", "32");
        params("ON_LINE_PARA_LOCATION", "CN,TW");
        screenOffOn();
        assertTrue(notices().isEmpty());

        params("ON_LINE_PARA_NOTIFY_ID", "33");
        params("ON_LINE_PARA_LOCATION", "all");
        // A limit of 1000 ms after the epoch is older than any install time, so the time check
        // refuses.
        params("ON_LINE_TIME_BEFORE", "1000");
        screenOffOn();
        assertTrue(notices().isEmpty());

        // Id 31 is posted here because the offline refusal left it unused, and "US" is in the
        // list.
        params("ON_LINE_PARA_NOTIFY_ID", "31");
        params("ON_LINE_PARA_LOCATION", "CN,US");
        params("ON_LINE_TIME_BEFORE", String.valueOf(System.currentTimeMillis() + 86400000L));
        screenOffOn();
        assertEquals(1, notices().size());
    }

    // Rules: MarketSelector prefers the configured installed package, else the first
    // installed market in list order; taobao/jingdong configured but missing gives no market.
    @Test
    public void marketSelection() {
        install("com.huawei.appmarket");
        // With no name configured, Huawei wins over the also-installed Play Store, which places it
        // earlier in the list.
        assertEquals("com.huawei.appmarket", MarketSelector.selectMarket(app).title);
        params("ON_LINE_PARA_NOTIFY_ICONNAME", "com.android.vending");
        assertEquals("com.android.vending", MarketSelector.selectMarket(app).title);
        params("ON_LINE_PARA_NOTIFY_ICONNAME", "com.xiaomi.market");
        // The configured Xiaomi market is not installed, so the first installed market in list
        // order is chosen.
        assertEquals("com.huawei.appmarket", MarketSelector.selectMarket(app).title);
        params("ON_LINE_PARA_NOTIFY_ICONNAME", "com.taobao.taobao");
        // For Taobao, a missing configured package gives no market at all, unlike the Xiaomi case.
        assertNull(MarketSelector.selectMarket(app));
    }

    // Rules: tapping the notice opens a market:// link, and starts the download otherwise.
    @Test
    public void tapOpensLinkOrDownloads() throws Exception {
        startService();
        screenOffOn();
        notices().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedService());

        params("ON_LINE_PARA_NOTIFY_ID", "34");
        // A new id with an http link posts a second notice whose tap starts a download.
        params("url_click_link", "http://127.0.0.1/app.apk");
        screenOffOn();
        assertEquals(2, notices().size());
        notices().get(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(NotificationDownloadService.class.getName(), download.getComponent().getClassName());
        // The download intent carries the service's notice id, the app name and the link.
        assertEquals(service.notifyId, download.getIntExtra("id", -1));
        assertEquals("App", download.getStringExtra("appName"));
        assertEquals("http://127.0.0.1/app.apk", download.getStringExtra("url"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
