/*
 * Fills the "user_info" week and day counters and the usage, period and sample tables, then opens
 * HealthResult and reads the trend title, the pie chart's centre text, the body tip and its icon.
 * With only a day of data the screen shows hint texts, each with a share icon, instead. The share
 * tests set up TestSupport.pictureStream to receive the report image and check the chooser intent
 * it leads to. The back tests check that the rate/share dialog appears at most once in three days,
 * timed by "lastHealthShare".
 */
package dalvoza.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.adwindow.AdConstants;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HealthResultTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("user_info", 0);
	}

	/**
	 * Week numbers and day-of-week numbers for now and for when use started.
	 */
	private void days(int currentWeek, int currentDay, int startWeek, int startDay) {
		prefs.edit().putInt("currentWeek", currentWeek).putInt("currentDay", currentDay).putInt("startWeek", startWeek)
				.putInt("startDay", startDay).commit();
	}

	/**
	 * Adds one usingTime row per call; each openDatabase is paired with closeDatabase.
	 */
	private void period(int morning, int afternoon, int night, int midnight) {
		AnalyseDatabase adb = AnalyseDatabase.getInstance(app);
		SQLiteDatabase db = adb.openDatabase();
		ContentValues v = new ContentValues();
		v.put("morning", morning);
		v.put("afternoon", afternoon);
		v.put("night", night);
		v.put("midnight", midnight);
		db.insert("usingTime", null, v);
		adb.closeDatabase();
	}

	/** Week 9 at 60 minutes a day, week 10 (now, day 5) at 120, the user started in week 8. */
	private void fewWeeks() {
		// Now is week 10, day 5; use started in week 8, day 7.
		days(10, 5, 8, 7);
		UsageDatabase db = UsageDatabase.getInstance(app);
		// Rows for both weeks must exist before minutes are added to them.
		db.initWeek(9);
		db.initWeek(10);
		for (int day = 1; day <= 7; day++) {
			db.addMinutes(9, day, 60);
			// Week 9 has 60 minutes each day; week 10 has 120 on days 1 to 5 and none after today.
			// The daily use doubles, which gives the "worse than last week" title.
			db.addMinutes(10, day, day <= 5 ? 120 : 0);
		}
		// Together the rows give morning 180, afternoon 210, night 15 and midnight 5, so daytime
		// dominates and the chart reads "Daytime user".
		period(100, 120, 10, 5);
		period(80, 90, 5, 0);
		// Six samples of 20 give the 20-minute average in the tip.
		for (int i = 0; i < 6; i++) {
			AnalyseDatabase.getInstance(app).saveSample(20);
		}
	}

	private static String text(HealthResult a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void reportShowsTrendPieAndBodyTip() {
		fewWeeks();
		HealthResult a = Robolectric.buildActivity(HealthResult.class).setup().get();
		assertEquals("Your eyes are doing worse than last week", text(a, R.id.health_result_title));
		// centerText is read by reflection from the chart view.
		assertEquals("Daytime user", ReflectionHelpers.getField(a.findViewById(R.id.health_pie_chart), "centerText"));
		assertEquals("You use your phone most during the day.", text(a, R.id.health_result_pie_type));
		assertEquals("You look at your screen every 20 minutes on average. Try to take longer breaks.",
				text(a, R.id.health_result_tip));
		// The icon agrees with the tip: every 20 minutes is the second worst of four levels.
		ImageView body = (ImageView) a.findViewById(R.id.ic_body);
		assertEquals(R.drawable.health_poor, shadowOf(body.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.health_result_line_label).getVisibility());
		// Index 2 is the right-hand compound drawable; a full report puts no share icon on the
		// tip.
		assertNull(((TextView) a.findViewById(R.id.health_result_tip)).getCompoundDrawables()[2]);
	}

	@Test
	public void shortDataShowsNotesWithShareIcon() {
		// Use started in week 10 on day 2 and now is day 3, too little data for a report.
		days(10, 3, 10, 2);
		HealthResult a = Robolectric.buildActivity(HealthResult.class).setup().get();
		assertEquals(app.getString(R.string.health_result_few_days_hint), text(a, R.id.health_result_title));
		assertEquals(app.getString(R.string.health_result_pie_few_days_hint), text(a, R.id.health_result_pie_type));
		assertEquals(app.getString(R.string.health_result_no_sample), text(a, R.id.health_result_tip));
		assertEquals(View.GONE, a.findViewById(R.id.health_pie_chart).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ic_body).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.health_result_line_label).getVisibility());
		for (int id : new int[] { R.id.health_result_title, R.id.health_result_pie_type, R.id.health_result_tip }) {
			// Each hint carries a share icon as its right-hand compound drawable.
			assertNotNull(((TextView) a.findViewById(id)).getCompoundDrawables()[2]);
		}
		// Tapping a hint shows the share_timeout message in an alert.
		a.findViewById(R.id.health_result_tip).performClick();
		assertEquals(app.getString(R.string.share_timeout),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With short data back leaves at once, without the rate/share dialog.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertFalse(prefs.contains("lastHealthShare"));
	}

	@Test
	public void shareButtonSharesReportImage() {
		fewWeeks();
		HealthResult a = Robolectric.buildActivity(HealthResult.class).setup().get();
		// Set up before the click so the report image written by the share is caught in this
		// stream.
		ByteArrayOutputStream image = TestSupport.pictureStream(app);
		a.findViewById(R.id.share_to_friend).performClick();
		assertTrue(image.size() > 0);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		// The share carries the first picture's uri and, below, the link from
		// AdConstants.getOtherClickLink as text.
		assertEquals(TestSupport.FIRST_PICTURE, share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(AdConstants.getOtherClickLink(a), share.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing records the time under lastHealthShare, which keeps the back prompt away.
		assertTrue(prefs.contains("lastHealthShare"));
		// Having shared, back needs no prompt.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backShowsRateShareDialogOnceInThreeDays() {
		fewWeeks();
		HealthResult a = Robolectric.buildActivity(HealthResult.class).setup().get();
		a.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
		assertFalse(a.isFinishing());
		// Showing the dialog also records the time under lastHealthShare.
		long shown = prefs.getLong("lastHealthShare", 0);
		// The dialog's share button writes a report image too, so the stream is set up again.
		TestSupport.pictureStream(app);
		dialog.findViewById(R.id.share_dialog_share).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// The second back finishes without showing a new dialog.
		assertSame(dialog, ShadowDialog.getLatestDialog());

		// Over three days later the dialog comes again; its back closes the report too.
		prefs.edit().putLong("lastHealthShare", shown - 3L * 86400 * 1000 - 1000).commit();
		HealthResult b = Robolectric.buildActivity(HealthResult.class).setup().get();
		b.onBackPressed();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again instanceof ShareDialog && again.isShowing());
		// Back on the dialog also finishes the report behind it.
		again.onBackPressed();
		assertTrue(b.isFinishing());
	}
}
