/*
 * Tests the counting rules of UsageTracker, AnalyseDatabase and UsageDatabase directly, without
 * activities or services. The tracker is fed synthetic timestamps from the field now, which starts
 * at 1,000,000,000 ms and only moves forward through gaps(), so every interval is exact. Results
 * are read back through the databases' queries: frequency samples, usage period rows, weekly
 * minutes, multi-day averages and per-app totals, plus how the health, day-period and frequency
 * levels are picked from their inputs.
 */
package dalvoza.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {
    private UsageTracker tracker;
    private AnalyseDatabase analyse;
    private UsageDatabase usage;
    private long now;

    @Before
    public void setUp() {
        TestSupport.reset();
        tracker = UsageTracker.getInstance();
        analyse = AnalyseDatabase.getInstance(RuntimeEnvironment.getApplication());
        usage = UsageDatabase.getInstance(RuntimeEnvironment.getApplication());
        // A fixed base keeps every timestamp reproducible; only the differences between calls
        // matter.
        now = 1_000_000_000L;
    }

    /** Feeds the gaps to tryGetFqSample and returns the last result. */
    private int gaps(long... gaps) {
        // With no gaps the result stays -1, the same value the tracker returns when it saves
        // nothing.
        int result = -1;
        for (long gap : gaps) {
            now += gap;
            // The clock moves before each call, so each gap is the time since the previous call.
            result = tracker.tryGetFqSample(now, analyse);
        }
        return result;
    }

    /**
     * Slot 0 is not minutes: it reads 1, then 2 after a new row starts.
     */
    private static int total(int[] periods) {
        return periods[1] + periods[2] + periods[3] + periods[4];
    }

    @Test
    public void fqSamplesSavedPerBatchWithOutliersHandled() {
        // The first call only sets the starting time.
        assertEquals(-1, gaps(0));
        // five gaps over 200,000 ms: saved as their average in minutes
        assertEquals(1, gaps(60000, 70000, 80000, 90000, 100000));
        // two gaps over 3,000,000 ms
        assertEquals(26, gaps(1600000, 1600000));
        // The five earlier gaps average 80,000 ms, saved as 1 minute; the two 1,600,000 ms gaps
        // average 1,600,000 ms, 26.7 minutes, saved as 26.
        assertEquals(26, analyse.querySampleAverage(1));
        // a batch of 3 worth 300,000 ms skips one outlier and goes on
        assertEquals(-1, gaps(100000, 100000, 100000, 2000000));
        // After the 2,000,000 ms outlier, two more gaps make five of 100,000 ms, saved as 1
        // minute.
        assertEquals(1, gaps(100000, 100000));
        // a smaller batch is dropped by an outlier; a 10,000,000-17,000,000 ms gap is kept scaled
        assertEquals(-1, gaps(600000, 600000, 12000000));
        // The kept 12,000,000 ms gap, 200 minutes raw, is stored as 72.
        assertEquals(72, analyse.querySampleAverage(1));
        assertEquals(-1, gaps(600000, 600000, 10000000));
        // A gap of exactly 10,000,000 ms saves no sample: only one 72 is among the newest four
        // below.
        assertEquals(72, analyse.querySampleAverage(1));
        // a gap over 10 hours starts over: the next gap alone saves nothing
        assertEquals(-1, gaps(11L * 3600000, 4000000));
        // newest 4 samples: 72, 1, 26, 1
        assertEquals(25, analyse.querySampleAverage(4));
        // The newest four average (72 + 1 + 26 + 1) / 4 = 25; asking for 20 when only 4 exist
        // returns -1.
        assertEquals(-1, analyse.querySampleAverage(20));
    }

    @Test
    public void usingMinutesGoToTheNewestPeriodRow() {
        // Sets the period start that recordUsingTime measures from.
        tracker.setLastPeriodTime(now);
        // 150,000 ms is 2.5 minutes, stored as 2.
        assertEquals(2, tracker.recordUsingTime(now + 150000, analyse));
        assertEquals(2, total(analyse.queryUsingTimes(1)));
        // A time earlier than the previous call's records nothing.
        assertEquals(-1, tracker.recordUsingTime(now + 100000, analyse));
        assertEquals(-1, tracker.recordUsingTime(now + 30000000, analyse));
        // 199 minutes after the period start returns 199, bringing the row to 2 + 199 = 201.
        assertEquals(199, tracker.recordUsingTime(now + 199 * 60000, analyse));
        // the newest row is over 200 minutes: a new empty row is started and the next minutes fill it
        int[] periods = analyse.queryUsingTimes(1);
        assertEquals(1, periods[0]);
        assertEquals(201, total(periods));
        // These 3 minutes fill the new row; across all rows the total is 201 + 3 = 204.
        tracker.recordUsingTime(now + 3 * 60000, analyse);
        periods = analyse.queryUsingTimes(1);
        assertEquals(2, periods[0]);
        assertEquals(3, total(periods));
        assertEquals(204, total(analyse.queryUsingTimes(5)));
    }

    @Test
    public void weekRowsStoreMinutesPerDay() {
        // Writing to a week with no row changes 0 rows; initWeek creates the row.
        assertEquals(0, usage.addMinutes(10, 3, 5));
        assertFalse(usage.hasWeek(10));
        usage.initWeek(10);
        assertTrue(usage.hasWeek(10));
        assertEquals(1, usage.addMinutes(10, 3, 5));
        // Minutes add up: 5 then 7 give 12 for day 3, read back below under key 2.0, a zero-based
        // day number held as a double.
        assertEquals(1, usage.addMinutes(10, 3, 7));
        // 1001 minutes is refused, leaving the 12 unchanged.
        assertEquals(0, usage.addMinutes(10, 3, 1001));
        HashMap minutes = usage.getWeekMinutes(10);
        assertEquals(7, minutes.size());
        assertEquals(12.0, (Double) minutes.get(2.0), 0);
        assertEquals(0.0, (Double) minutes.get(0.0), 0);
        // initWeek on an existing week sets its days back to 0, still with 7 keys.
        usage.initWeek(10);
        assertEquals(0.0, (Double) usage.getWeekMinutes(10).get(2.0), 0);
        assertEquals(7, usage.getWeekMinutes(10).size());
    }

    @Test
    public void averageMinutesSkipsEmptyDaysAndShortEnds() {
        // With no weeks stored, the average is 0.
        assertEquals(0, usage.averageMinutes(10, 1, 10, 7));
        usage.initWeek(10);
        usage.initWeek(11);
        usage.addMinutes(10, 1, 10);
        usage.addMinutes(10, 2, 40);
        usage.addMinutes(10, 3, 60);
        usage.addMinutes(10, 4, 5);
        // first and last day under 15 minutes do not count
        assertEquals(50, usage.averageMinutes(10, 1, 10, 4));
        assertEquals(2, usage.getCount());
        usage.addMinutes(10, 1, 5);
        // Day 1 now holds 15, no longer short, and as the only day its average is 15.
        assertEquals(15, usage.averageMinutes(10, 1, 10, 1));
        // across weeks: unset days (-1) do not count, a short day inside the range does
        usage.addMinutes(10, 7, 20);
        usage.addMinutes(11, 1, 30);
        usage.addMinutes(11, 2, 14);
        // From week 10 day 2 to week 11 day 2: 40, 60, 5, days 5 and 6 never written, then 20, 30
        // and 14; the last day's 14 is dropped and the inner 5 kept, so (40 + 60 + 5 + 20 + 30) /
        // 5 = 31.
        assertEquals(31, usage.averageMinutes(10, 2, 11, 2));
        assertEquals(5, usage.getCount());
    }

    @Test
    public void appUseAccumulatesPerPackage() {
        // No rows gives null, not an empty array.
        assertNull(usage.getAppUseInfos());
        usage.saveAppUse(record("a.b", 30));
        usage.saveAppUse(record("c.d", 5));
        // A second save for the same package adds to its time: 30 + 10 = 40, still in one row.
        usage.saveAppUse(record("a.b", 10));
        AppUsageRecord[] apps = usage.getAppUseInfos();
        assertEquals(2, apps.length);
        assertEquals("a.b", apps[0].packageName);
        assertEquals(40, apps[0].usageTime);
        assertEquals(5, apps[1].usageTime);
        // clearAppUse returns the number of rows deleted.
        assertEquals(2, usage.clearAppUse());
        assertNull(usage.getAppUseInfos());
        // each call releases its open, so the handle closes with the last user
        SQLiteDatabase db = usage.openDatabase();
        usage.closeDatabase();
        assertFalse(db.isOpen());
    }

    private static AppUsageRecord record(String name, int time) {
        AppUsageRecord record = new AppUsageRecord();
        record.packageName = name;
        record.usageTime = time;
        return record;
    }

    @Test
    public void healthPeriodAndFrequencyLevels() {
        // A fourth argument of 36 gives WORSE where 35 gives HEALTHY, so 36 is the first value
        // that counts as worse.
        assertEquals(HealthLevel.WORSE, tracker.evaluateHealth(0, 0, 10, 36));
        assertEquals(HealthLevel.BETTER, tracker.evaluateHealth(60, 60, 36, 10));
        assertEquals(HealthLevel.HEALTHY, tracker.evaluateHealth(0, 0, 10, 35));
        assertEquals(HealthLevel.MORBIDITY, tracker.evaluateHealth(60, 60, -1, 100));
        assertEquals(HealthLevel.NEAR_HEALTHY, tracker.evaluateHealth(15, 16, -1, -1));
        assertEquals(HealthLevel.NEAR_MORBIDITY, tracker.evaluateHealth(20, 40, -1, -1));
        assertEquals(HealthLevel.MORBIDITY, tracker.evaluateHealth(31, 51, -1, -1));
        assertEquals(HealthLevel.HEALTHY, tracker.evaluateHealth(51, 15, -1, -1));

        assertEquals(DayPeriod.MIDNIGHT_TIME, tracker.getDayPeriod(0, 0, 10, 10));
        assertEquals(DayPeriod.NIGHT_TIME, tracker.getDayPeriod(10, 0, 20, 10));
        assertEquals(DayPeriod.NORMAL, tracker.getDayPeriod(30, 0, 10, 10));
        assertEquals(DayPeriod.DAY_TIME, tracker.getDayPeriod(40, 40, 10, 10));
        assertEquals(DayPeriod.ALL_DAY, tracker.getDayPeriod(20, 30, 25, 25));
        // All four periods at 0 fall back to NORMAL.
        assertEquals(DayPeriod.NORMAL, tracker.getDayPeriod(0, 0, 0, 0));

        assertEquals(FqLevel.GOOD_FQ, tracker.getFqLevel(0));
        assertEquals(FqLevel.HIGHT_FQ, tracker.getFqLevel(10));
        assertEquals(FqLevel.MID_FQ, tracker.getFqLevel(50));
        // The levels do not rise steadily with the value: 51 gives GOOD_FQ, as 0 does.
        assertEquals(FqLevel.GOOD_FQ, tracker.getFqLevel(51));
    }
}
