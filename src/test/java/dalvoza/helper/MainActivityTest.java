/*
 * Drives MainActivity under Robolectric and checks its pages, page dots and refresh handlers from
 * outside: the first-run redirect, the gauge page that follows FloatWindowService.progress, the
 * top-apps list fed from UsageDatabase, the week average read through a bound FloatWindowService,
 * sharing, the reminder tip and the health icon. Each test clears static state through
 * TestSupport.reset() first. Most tests open the activity through start(), which marks the app as
 * already launched. Timed refreshes are stepped with idle(), which moves the main looper's clock
 * forward instead of waiting.
 */
package dalvoza.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.roundprogressbar.RoundProgressBar;
import com.mineto.adwindow.AdConstants;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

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
public class MainActivityTest {
	private Application app;
	/**
	 * Set only by the week test; tearDown destroys it so a bound service does not outlive its
	 * test.
	 */
	private ServiceController<FloatWindowService> service;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	/**
	 * The "started" flag in the "log" preferences keeps MainActivity from redirecting to
	 * GuideActivity, as the first-run test shows by leaving it unset; commit() writes it
	 * synchronously before the activity reads it.
	 */
	private MainActivity start() {
		app.getSharedPreferences("log", 0).edit().putBoolean("started", true).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Returns the drawable resource a page dot's background was inflated from, which is how a test
	 * tells the focused dot from the others.
	 */
	private static int dot(MainActivity a, int i) {
		return shadowOf(a.pageDots.get(i).getBackground()).getCreatedFromResId();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Runs every main-looper task due within the given time, so the 500 ms and 20 s refresh loops
	 * advance without real waiting.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void firstRunOpensGuideAndFinishes() {
		// No "started" flag here, so this is the first-run path; viewPager staying null shows the
		// pages are never built before the activity finishes.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(a.viewPager);
	}

	@Test
	public void gaugePageFollowsProgressBands() {
		// Set before start() so the first layout already reads 65.
		FloatWindowService.progress = 65;
		MainActivity a = start();
		View page = a.pageList.get(0);
		RoundProgressBar bar = (RoundProgressBar) page.findViewById(R.id.roundProgressState);
		assertEquals(65, bar.getProgress());
		assertEquals("Your eyes are tired. Put the phone down and rest your eyes for a few minutes.",
				text(page, R.id.textview_current_state));
		// 100 and over stay in the last band; the handler refreshes every 500 ms.
		FloatWindowService.progress = 120;
		// 600 ms covers one 500 ms refresh tick.
		idle(600);
		// The bar is capped at 100 although progress is 120.
		assertEquals(100, bar.getProgress());
		assertTrue(text(page, R.id.textview_current_state).startsWith("Your eyes are overused. Stop"));
	}

	/** Seconds of use today for an app the PackageManager knows (installed when a label is given). */
	private void use(String pkg, String label, int seconds) {
		// A null label skips installing, so only the usage record is written; this is used for the
		// app's own package and for adding time to a package installed earlier.
		if (label != null) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			info.applicationInfo.nonLocalizedLabel = label;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		AppUsageRecord r = new AppUsageRecord();
		r.packageName = pkg;
		r.usageTime = seconds;
		UsageDatabase.getInstance(app).saveAppUse(r);
	}

	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return text(v, R.id.packagename) + "|" + text(v, R.id.packagetime);
	}

	@Test
	public void usagePageListsTopThreeAppsAndDotsFollow() {
		// Seconds become the shown text: 600 s is 10 min, 3725 s is 1 h 2 min with the 5 s
		// dropped, 7200 s is 2 h 0 min; Beta's 45 s is the smallest of four and falls out of the
		// top three.
		use("com.a", "Alpha", 600);
		use("com.b", "Beta", 45);
		use("com.c", "Gamma", 3725);
		// The app's own package needs no install: Robolectric already knows it, and its label is
		// what row 0 shows.
		use(app.getPackageName(), null, 7200);
		MainActivity a = start();
		int on = R.drawable.page_indicator_focused;
		assertEquals(on, dot(a, 0));
		// Changing the page moves the focused drawable from dot 0 to dot 1 at once, without idling
		// the looper.
		a.viewPager.setCurrentItem(1);
		assertEquals(R.drawable.page_indicator, dot(a, 0));
		assertEquals(on, dot(a, 1));
		ListView list = (ListView) a.pageList.get(1).findViewById(R.id.main_fragment_2_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Eye Helper|2 h 0 min", row(list, 0));
		assertEquals("Gamma|1 h 2 min", row(list, 1));
		assertEquals("Alpha|10 min", row(list, 2));
		// While page two shows, the 20 s refresh picks up new usage.
		use("com.b", null, 9000);
		// 25 s of looper time passes the 20 s refresh.
		idle(25000);
		assertEquals("Beta|2 h 30 min", row(list, 0));
	}

	@Test
	public void weekPageShowsAverageFromBoundService() {
		// The service's own binder is registered for bindService, so MainActivity's bind connects
		// to this instance and reads week data through it.
		service = Robolectric.buildService(FloatWindowService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatWindowService.class),
				service.get().onBind(null));
		// Data goes into the week before the current one.
		int week = app.getSharedPreferences("user_info", 0).getInt("currentWeek", 0);
		UsageDatabase db = UsageDatabase.getInstance(app);
		db.initWeek(week - 1);
		for (int day = 1; day <= 7; day++) {
			db.addMinutes(week - 1, day, day == 1 ? 10 : 60); // the first day needs 15 to count
		}
		// Starting at day 1 of the previous week makes the average cover its days 1 to 7: day 1's
		// 10 minutes is under 15 and skipped, and the six days at 60 average 60.
		app.getSharedPreferences("user_info", 0).edit().putInt("startWeek", week - 1).putInt("startDay", 1).commit();
		MainActivity a = start();
		// Runs the posted tasks, including the bind callback, before the week page is checked.
		idle(0);
		a.viewPager.setCurrentItem(2);
		assertEquals(R.drawable.page_indicator_focused, dot(a, 2));
		assertEquals("Average screen time a day: 60 min", text(a.pageList.get(2), R.id.textViewWeekMin));
	}

	@Test
	public void shareButtonSendsScreenshotAndBackShowsGauge() {
		MainActivity a = start();
		// Registered before the click: the share writes its screenshot as the first MediaStore
		// picture, and this stream captures those bytes.
		ByteArrayOutputStream image = TestSupport.pictureStream(app);
		a.viewPager.setCurrentItem(1);
		a.pageList.get(1).findViewById(R.id.frag2_share).performClick();
		assertTrue(image.size() > 0);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(AdConstants.getOtherClickLink(a), share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(5, app.getSharedPreferences("user_info", 0).getInt("times", 0));

		a.pageList.get(1).findViewById(R.id.frag2_back).performClick();
		// The back button returns the pager to the gauge page and moves the focused dot with it.
		assertEquals(0, a.viewPager.getCurrentItem());
		assertEquals(R.drawable.page_indicator_focused, dot(a, 0));
	}

	@Test
	public void reminderDismissalIsKept() {
		MainActivity a = start();
		View tip = a.findViewById(R.id.firstStepLayout);
		assertEquals(View.VISIBLE, tip.getVisibility());
		a.findViewById(R.id.btn_known_reminder).performClick();
		assertEquals(View.GONE, tip.getVisibility());
		assertTrue(app.getSharedPreferences("user_info", 0).getBoolean("known_reminder", false));
		// A fresh MainActivity reads the stored flag and starts with the tip hidden.
		assertEquals(View.GONE, start().findViewById(R.id.firstStepLayout).getVisibility());
	}

	@Test
	public void healthIconAnimationOpensHealthResult() {
		MainActivity a = start();
		a.viewPager.setCurrentItem(2);
		// Clears whatever was started during setup, so the null check below sees only what the
		// click starts.
		shadowOf(a).clearNextStartedActivities();
		a.rotatingIcon.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// The click alone starts nothing; HealthResult opens only once the animation ends, within
		// 1500 ms.
		idle(1500);
		assertEquals(HealthResult.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
