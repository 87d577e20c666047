/*
 * Tests FloatWindowService under Robolectric: the fatigue gauge kept in the static progress, the
 * colour filter window, notifications, screen and custom broadcasts, rest recovery, light-sensor
 * bands and the alert windows. Each test resets static state, then builds the service with
 * create(), which runs onCreate, or start(), which also delivers a start command and halts the
 * timer after its first tick. The timer runs on its own thread and posts message 1 to the handler;
 * stopping it leaves the main looper, stepped by idle(), as the only thing that changes state.
 * Windows are read from the shadow window manager, and notifications by id, 1 being the foreground
 * one.
 */
package dalvoza.helper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import dalvoza.helper.AnalyseDatabase;
import dalvoza.helper.R;
import dalvoza.helper.TestSupport;
import dalvoza.helper.UsageDatabase;
import dalvoza.helper.UsageTracker;
import dalvoza.helper.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {
    private Application app;
    private SharedPreferences prefs;
    private NotificationManager nm;
    /**
     * Set by create(); tearDown uses it, and a test that destroys the service itself sets it back
     * to null.
     */
    private ServiceController<FloatWindowService> controller;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // A test may already have cleared the timer, as screen off does.
            if (controller.get().timer != null) {
                controller.get().timer.cancel();
            }
            // Destroying the service removes its windows and ends its sounds, as the last test
            // checks, so none of them carry into the next test.
            controller.destroy();
        }
    }

    private FloatWindowService create(Intent intent) {
        controller = Robolectric.buildService(FloatWindowService.class, intent).create();
        return controller.get();
    }

    /** Created and started as startService does; the timer is stopped after its first tick. */
    private FloatWindowService start(Intent intent) throws InterruptedException {
        create(intent);
        controller.startCommand(0, 1);
        stopTimer(controller.get());
        return controller.get();
    }

    private static void stopTimer(FloatWindowService s) throws InterruptedException {
        // Waits up to 300 × 10 ms = 3 s for the timer thread to post message 1, which marks the
        // first tick; if it never arrives, the cancel below still runs.
        for (int i = 0; i < 300 && !s.handler.hasMessages(1); i++) {
            Thread.sleep(10);
        }
        // Cancelling the timer and removing the queued message together leave nothing for a later
        // idle() to run.
        s.timer.cancel();
        s.handler.removeMessages(1);
    }

    private void broadcast(Intent intent) {
        // sendBroadcast only queues delivery on the main looper, so idle() is what runs the
        // receivers.
        app.sendBroadcast(intent);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        // Every view currently added through the window manager, including the filter and alert
        // windows.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static int filterColor() {
        // Reads floatView's ColorDrawable background, so the filter must be showing.
        return ((ColorDrawable) WindowHelper.floatView.getBackground()).getColor();
    }

    private String ticker() {
        // Notification 1 is the foreground notice, whose ticker changes with the band.
        return shadowOf(nm).getNotification(1).tickerText.toString();
    }

    /** Child mode with age choice 4 (tiredRate 100). */
    private void childMode(boolean on) {
        // Stored in its own preferences file, apart from "user_info"; the service reads it on its
        // next check.
        PrefsUtil.putBoolean(app, "child_remind_act_sp", "child_switch", on);
        PrefsUtil.putInt(app, "child_remind_act_sp", "child_age", 4);
    }

    // A tick fills the gauge; the handler's update enters the next band and posts its notice.
    @Test
    public void tickRaisesGaugeAndCrossingBandPostsItsNotice() {
        FloatWindowService s = create(null);
        // 19.99 is just under the 20 boundary, so one tick carries the gauge across it.
        FloatWindowService.progress = 19.99f;
        new RefreshTask(s).run();
        // One tick adds 200 / tiredRate / 60 = 200 / 120 / 60, about 0.0278, giving about 20.0178.
        assertEquals(19.99f + 200 / 120f / 60, FloatWindowService.progress, 0.0001f);
        // The saved reminder_progress is a whole number, 20.
        assertEquals(20, prefs.getInt("reminder_progress", -1));
        // The band change is handled by the handler, so state and the ticker only change after the
        // looper runs.
        idle();
        assertEquals(RestState.STATE_SLIGHT, s.state);
        String slight = app.getString(R.string.encourage).replace("x", app.getString(R.string.slight));
        assertEquals(slight, ticker());
    }

    // The filter window in the saved colour; setPercent recolours it.
    @Test
    public void overlayShownInSavedColourAndSetPercentChangesIt() {
        // Saved before the service starts, so onCreate builds the filter from count 60 and colour
        // 0x102030.
        prefs.edit().putInt("filtercount", 60).putInt("color", 0x102030).commit();
        // startFloatWindow only fires the start intent; the service is then built from that
        // intent.
        FloatWindowService.startFloatWindow(app);
        create(shadowOf(app).getNextStartedService());
        View filter = WindowHelper.floatView;
        assertTrue(windows().contains(filter));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) filter.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, lp.type);
        // TYPE_SYSTEM_ALERT draws over other apps, and FLAG_NOT_TOUCHABLE lets touches pass
        // through the filter.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(WindowHelper.computeColor(60, 0x102030), filterColor());
        controller.get().setPercent(20);
        assertEquals(WindowHelper.computeColor(20, 0x102030), filterColor());
        assertEquals(20, prefs.getInt("filtercount", -1));
        // 81 is refused, leaving the stored count at 20.
        controller.get().setPercent(81);
        assertEquals(20, prefs.getInt("filtercount", -1));
    }

    // Screen off stores the day's minutes and the period's minutes; screen on recovers rest.
    @Test
    public void screenOffThenOnRecordsUsageAndRest() throws Exception {
        FloatWindowService s = start(null);
        FloatWindowService.progress = 71;
        long now = System.currentTimeMillis();
        // The period started 10 minutes ago, so screen off puts 10 minutes into the newest period
        // row.
        UsageTracker.getInstance().setLastPeriodTime(now - 10 * 60000);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off drops the timer and disables its task, so no ticks come while the screen is
        // off.
        assertNull(s.timer);
        assertFalse(s.timerTask.enabled);
        double today = s.dayOfWeek - 1;
        // Tired minutes come from the gain above the cursor floor of 61: (71 - 61) × 120 / 200 = 6
        // minutes, stored under today's key dayOfWeek - 1.
        assertEquals(6.0, (Double) UsageDatabase.getInstance(app).getWeekMinutes(s.currentWeek).get(today), 0);
        int[] periods = AnalyseDatabase.getInstance(app).queryUsingTimes(1);
        assertEquals(10, periods[1] + periods[2] + periods[3] + periods[4]);

        // 468,000 ms of rest is half of 936,000 ms and recovers 50 points: 71 - 50 = 21.
        prefs.edit().putLong("last_rest_time_from_lock", System.currentTimeMillis() - 468000).commit();
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen on starts the timer again, so it is stopped once more.
        stopTimer(s);
        assertEquals(21, FloatWindowService.progress, 0.1);
        // After the recovery the cursor is back at its floor of 61.
        assertEquals(61, s.lastTiredCursor);
        assertTrue(s.timerTask.enabled);
    }

    // "dtz.triggle.protect" turns the filter off and on and keeps the choice.
    @Test
    public void protectBroadcastTogglesFilter() {
        FloatWindowService s = create(null);
        View filter = WindowHelper.floatView;
        // The first broadcast removes the filter shown by onCreate and saves state false; the
        // second adds a new view and saves true.
        broadcast(new Intent("dtz.triggle.protect"));
        assertFalse(s.stateOn);
        assertFalse(prefs.getBoolean("state", true));
        assertNull(WindowHelper.floatView);
        assertFalse(windows().contains(filter));
        broadcast(new Intent("dtz.triggle.protect"));
        assertTrue(s.stateOn);
        assertTrue(prefs.getBoolean("state", false));
        // A new floatView is created, so the check reads the current field, not the view saved
        // above.
        assertTrue(windows().contains(WindowHelper.floatView));
    }

    // The foreground notification's controls and reminder row; clean mode takes it and the filter away and back.
    @Test
    public void notificationControlsAndCleanMode() throws Exception {
        // Reported so the notification's torch control has a flash to switch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        FloatWindowService s = start(null);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(1, shadowOf(s).getLastForegroundNotificationId());
        assertEquals(R.layout.notify_eye_protect, n.contentView.getLayoutId());
        // The RemoteViews are inflated into a real view so their buttons can be clicked and their
        // images read.
        View view = n.contentView.apply(app, new FrameLayout(app));
        assertEquals(View.GONE, view.findViewById(R.id.id_notify_remind_status_iv).getVisibility());
        // The click fires the button's PendingIntent; idle() lets the service handle it and repost
        // the notification, which is then inflated again.
        view.findViewById(R.id.id_notify_light_status_iv).performClick();
        idle();
        view = shadowOf(nm).getNotification(1).contentView.apply(app, new FrameLayout(app));
        ImageView flash = (ImageView) view.findViewById(R.id.id_notify_light_status_iv);
        assertEquals(R.drawable.ic_notify_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // Each remind broadcast flips the reminder row: shown after the first, hidden after the
        // second.
        broadcast(new Intent("dtz.triggle.remind"));
        assertTrue(FloatWindowService.reminderEnabled);
        view = shadowOf(nm).getNotification(1).contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, view.findViewById(R.id.reminder).getVisibility());
        broadcast(new Intent("dtz.triggle.remind"));
        view = shadowOf(nm).getNotification(1).contentView.apply(app, new FrameLayout(app));
        assertEquals(View.GONE, view.findViewById(R.id.reminder).getVisibility());

        broadcast(new Intent("dtz.change.cleanmode").putExtra("flag", true));
        assertTrue(FloatWindowService.cleanMode);
        // Clean mode cancels notification 1, leaves the foreground state (last id 0) and removes
        // the filter window.
        assertNull(shadowOf(nm).getNotification(1));
        assertEquals(0, shadowOf(s).getLastForegroundNotificationId());
        assertNull(WindowHelper.floatView);

        broadcast(new Intent("dtz.change.cleanmode").putExtra("flag", false));
        assertFalse(FloatWindowService.cleanMode);
        // Leaving clean mode restores the foreground notice and adds a new filter window.
        assertEquals(1, shadowOf(s).getLastForegroundNotificationId());
        assertTrue(windows().contains(WindowHelper.floatView));
        view = shadowOf(nm).getNotification(1).contentView.apply(app, new FrameLayout(app));
        // The protect control in the notification turns the filter off as the broadcast does.
        view.findViewById(R.id.id_notify_protect_status_rl).performClick();
        idle();
        assertFalse(s.stateOn);
        assertNull(WindowHelper.floatView);
    }

    // Boot starts the service in the mode "bootAuto" asks for, with a count over 50 reset.
    @Test
    public void bootStartsServiceAndSleepHelperStoresFlag() {
        prefs.edit().putInt("filtercount", 60).putBoolean("bootAuto", false).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        // The saved count of 60 is over 50 and becomes 30; bootAuto false is passed on as
        // tempCleanMode.
        assertEquals(30, prefs.getInt("filtercount", -1));
        assertTrue(prefs.getBoolean("tempCleanMode", false));
        // The service built from the boot intent starts in clean mode, with no filter and no
        // notification.
        FloatWindowService s = create(started);
        assertTrue(FloatWindowService.cleanMode);
        assertNull(WindowHelper.floatView);
        assertNull(shadowOf(nm).getNotification(1));
        assertEquals(0, shadowOf(s).getLastForegroundNotificationId());

        // "sleep.helper" only records a flag in "user_info".
        broadcast(new Intent("sleep.helper"));
        assertTrue(prefs.getBoolean("sleep.helper", false));
    }

    // Rest recovery: 936,000 ms (tiredRate 120) clears 100 points, rounded; child age sets the rate.
    @Test
    public void restoreRestTimeRecoversByRestLength() {
        FloatWindowService s = create(null);
        long now = System.currentTimeMillis();
        FloatWindowService.progress = 75;
        // 312,000 ms is a third of 936,000 ms: 33.3 points, rounded to 33, so 75 - 33 = 42.
        prefs.edit().putLong("last_rest_time_from_lock", now - 312000).commit();
        s.restoreRestTime(now);
        assertEquals(42, FloatWindowService.progress, 0);
        // Calling again at the same instant recovers nothing more.
        s.restoreRestTime(now);
        assertEquals(42, FloatWindowService.progress, 0);
        // Over 936,000 ms clears all 100 points; the gauge stops at 0.
        s.restoreRestTime(now + 936001);
        assertEquals(0, FloatWindowService.progress, 0);

        childMode(true);
        FloatWindowService.progress = 95;
        // Measured from the previous call, 78,000 ms at tiredRate 100, where 780,000 ms clears 100
        // points, recovers 10: 95 - 10 = 85.
        s.restoreRestTime(now + 936001 + 78000);
        assertEquals(100f, FloatWindowService.tiredRate, 0);
        assertEquals(85, FloatWindowService.progress, 0);
        // idle() lets the handler act on 85, which in child mode opens the lock image window.
        idle();
        assertTrue(windows().contains(s.bottomLayout));
    }

    // Light bands (auto mode): brighter light lowers the filter; a boundary reading changes nothing.
    @Test
    public void lightReadingsSetFilterByBand() throws Exception {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The light sensor must exist before start(), or auto mode is switched off, as the next
        // test shows.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        FloatWindowService s = start(new Intent().putExtra("auto", true));
        // Pairs of lux and expected filtercount, sent in order; the count falls from 70 to 15 as
        // light rises, and repeated counts are readings that left it unchanged.
        int[][] readings = {{50, 70}, {100, 70}, {150, 65}, {300, 55}, {1000, 55}, {2000, 36}, {5000, 15}};
        for (int[] r : readings) {
            light(sm, s, r[0]);
            assertEquals("lux " + r[0], r[1], prefs.getInt("filtercount", -1));
        }
        assertEquals(WindowHelper.computeColor(15, WindowHelper.color), filterColor());
        // With the filter toggled off, a dark reading no longer changes the count, which stays 15.
        broadcast(new Intent("dtz.triggle.protect"));
        light(sm, s, 50);
        assertEquals(15, prefs.getInt("filtercount", -1));
    }

    private static void light(SensorManager sm, FloatWindowService s, float lux) {
        // The event names the service's own lightSensor field, so the service's listener takes it
        // as its light reading.
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(s.lightSensor).setValues(new float[] {lux}).build());
    }

    // Without a light sensor, auto mode is switched off.
    @Test
    public void autoModeWithoutLightSensorIsTurnedOff() throws Exception {
        prefs.edit().putBoolean("isAuto", true).commit();
        // isAuto is saved as true, but no light sensor is registered.
        start(null);
        assertFalse(prefs.getBoolean("isAuto", true));
    }

    // Tired minutes: only the gain above the cursor (at least 61) counts, at tiredRate/200 a point.
    @Test
    public void saveTiredProgressCountsGainAboveCursor() {
        prefs.edit().putInt("reminder_progress", 75).commit();
        FloatWindowService s = create(null);
        // Saved as 75, the cursor starts there since it is above 61.
        assertEquals(75, s.lastTiredCursor);
        UsageDatabase db = UsageDatabase.getInstance(app);
        double today = s.dayOfWeek - 1;
        FloatWindowService.progress = 85;
        s.saveTiredProgress();
        // (85 - 75) × 120 / 200 = 6 minutes, and the cursor moves to 85.
        assertEquals(6.0, (Double) db.getWeekMinutes(s.currentWeek).get(today), 0);
        assertEquals(85, s.lastTiredCursor);
        FloatWindowService.progress = 85.9f;
        // Less than a whole point of gain: the stored minutes stay at 6 and the cursor at 85.
        s.saveTiredProgress();
        FloatWindowService.progress = 40;
        // A fall to 40 saves nothing and leaves the cursor at 85.
        s.saveTiredProgress();
        assertEquals(6.0, (Double) db.getWeekMinutes(s.currentWeek).get(today), 0);
        assertEquals(85, s.lastTiredCursor);
    }

    // The tired band opens the health window in child mode; 80 and over opens the lock image
    // window in child mode and the alert window (with the sleep-helper button) otherwise.
    @Test
    public void alertWindowsByBandAndChildMode() {
        FloatWindowService s = create(null);
        // Makes the alert window show its sleep-helper button at the end of this test.
        prefs.edit().putBoolean("sleep.helper", true).commit();
        childMode(true);
        FloatWindowService.progress = 65;
        // Message 1 is the update a timer tick posts, sent here by hand.
        s.handler.sendEmptyMessage(1);
        idle();
        assertEquals(app.getString(R.string.toomuchtime), ticker());
        assertTrue(windows().contains(s.lightLayout));
        View health = s.lightLayout;
        FloatWindowService.progress = 85;
        s.handler.sendEmptyMessage(1);
        idle();
        // Entering the 80-and-over band removes the health window and shows the lock window.
        assertFalse(windows().contains(health));
        assertTrue(windows().contains(s.bottomLayout));
        assertEquals(app.getString(R.string.warning), ticker());

        FloatWindowService.progress = 50;
        s.handler.sendEmptyMessage(1);
        idle();
        // Back at 50 the lock window is gone and its field cleared.
        assertNull(s.bottomLayout);
        assertEquals(app.getString(R.string.encourage).replace("x", app.getString(R.string.normal)), ticker());
        childMode(false);
        FloatWindowService.progress = 85;
        s.handler.sendEmptyMessage(1);
        idle();
        assertNull(s.bottomLayout);
        assertTrue(windows().contains(s.overlayLayout));
        // The sleep.helper flag saved earlier makes the button visible.
        assertEquals(View.VISIBLE, s.overlayLayout.findViewById(R.id.sleep_helper_btn).getVisibility());
    }

    // Stopping the service puts out the torch and releases the camera, its sounds and windows.
    @Test
    public void destroyReleasesTorchSoundsAndWindows() {
        // Robolectric's MediaPlayer needs media info for each data source, or setting up the
        // sounds fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        FloatWindowService s = create(null);
        s.turnOnFlash();
        // The camera is a private field, read by reflection so its release can be checked after
        // destroy.
        Camera camera = ReflectionHelpers.getField(s, "camera");
        // Adds progressLayout, which is checked with the alert window below.
        s.ensureFloatLayout();
        FloatWindowService.progress = 85;
        s.handler.sendEmptyMessage(1);
        idle();
        View progress = s.progressLayout;
        View alert = s.overlayLayout;
        assertTrue(windows().contains(progress) && windows().contains(alert));
        controller.destroy();
        // Set to null so tearDown does not destroy the service a second time.
        controller = null;
        assertTrue(shadowOf(camera).isReleased());
        // END is the state a MediaPlayer enters once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(s.startSound).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(s.endSound).getState());
        assertFalse(windows().contains(progress) || windows().contains(alert));
    }
}
