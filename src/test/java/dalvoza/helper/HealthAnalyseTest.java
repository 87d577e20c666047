/*
 * Checks HealthAnalyse and the weekly notice that FloatWindowService posts. The activity tests
 * cover the stored "analyseWeek" and spinner choice in "user_info" and the tap that opens
 * HealthResult. The notice tests create the service once so currentWeek is stored, move
 * analyseWeek back, create it again and read notification 2. Because no notice is posted on
 * Mondays, those tests move the default time zone off Monday, and tearDown restores the saved
 * zone.
 */
package dalvoza.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import dalvoza.helper.service.FloatWindowService;

@RunWith(RobolectricTestRunner.class)
public class HealthAnalyseTest {
    /**
     * Saved when the test object is built, because avoidMonday changes a JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock and runs every delayed message that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void storesSpinnerChoiceAndCurrentWeek() {
        // Opening the activity overwrites the stored analyseWeek 17 with currentWeek 20, and the
        // spinner starts on stored choice 2.
        prefs.edit().putInt("currentWeek", 20).putInt("analyseWeek", 17).putInt("spinner1", 2).commit();
        HealthAnalyse activity = Robolectric.buildActivity(HealthAnalyse.class).setup().get();
        assertEquals(20, prefs.getInt("analyseWeek", -1));
        assertEquals(2, activity.spinner.getSelectedItemPosition());
        activity.spinner.setSelection(0);
        // The spinner reports its selection through a posted message, so the choice is stored only
        // after idling.
        idleFor(100);
        assertEquals(0, prefs.getInt("spinner1", -1));
    }

    @Test
    public void tapAnimationOpensHealthResult() {
        HealthAnalyse activity = Robolectric.buildActivity(HealthAnalyse.class).setup().get();
        activity.imageView.performClick();
        // HealthResult starts after a delay, which 1000 ms of looper time covers.
        idleFor(1000);
        assertTrue(activity.isFinishing());
        assertEquals(HealthResult.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Creates the service with analyseWeek set the given weeks back; returns its notice 2. */
    private Notification noticeAfterWeeks(int weeksBack) {
        ServiceController<FloatWindowService> first = Robolectric.buildService(FloatWindowService.class).create();
        // The first run only stores currentWeek; destroying it makes the second create a fresh
        // start.
        first.destroy();
        // For example, currentWeek 20 with weeksBack 1 stores analyseWeek 19.
        prefs.edit().putInt("analyseWeek", prefs.getInt("currentWeek", -1) - weeksBack).commit();
        ServiceController<FloatWindowService> second = Robolectric.buildService(FloatWindowService.class).create();
        // The notice check runs on a delayed message, so the clock is advanced before destroying.
        idleFor(1000);
        second.destroy();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when no notice was posted.
        return shadowOf(nm).getNotification(2);
    }

    /** No notice is posted on Mondays, so the local day is moved off Monday. */
    private static void avoidMonday() {
        // GMT-12 and GMT+14 are 26 hours apart, so their local dates always differ and at most one
        // of them is a Monday.
        for (String id : new String[] {"GMT-12:00", "GMT+14:00"}) {
            if (Calendar.getInstance(TimeZone.getTimeZone(id)).get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                return;
            }
        }
    }

    @Test
    public void weeklyNoticePostedWhenChosenWeeksHavePassed() {
        avoidMonday();
        Notification notice = noticeAfterWeeks(1);
        assertEquals(app.getString(R.string.health_notify_title), notice.tickerText.toString());
        assertEquals(HealthAnalyse.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // analyseWeek stored under last year's numbering, one week back across the year's end.
    @Test
    public void weeklyNoticeCountsWeeksAcrossYearEnd() {
        avoidMonday();
        // 1 - 52 stores analyseWeek as currentWeek + 51. With currentWeek 3 that gives 54, which
        // is week 2 of last year's numbering, one week back.
        assertEquals(app.getString(R.string.health_notify_title), noticeAfterWeeks(1 - 52).tickerText.toString());
    }

    @Test
    public void weeklyNoticeNotPostedBeforeChosenWeeksOrWhenNever() {
        avoidMonday();
        // With spinner choice 2, one week is too soon for a notice.
        prefs.edit().putInt("spinner1", 2).commit();
        assertNull(noticeAfterWeeks(1));
        // Choice 0 means never, so even five weeks post nothing.
        prefs.edit().putInt("spinner1", 0).commit();
        assertNull(noticeAfterWeeks(5));
    }
}
