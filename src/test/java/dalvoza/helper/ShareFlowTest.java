/*
 * Tests the share prompts MainActivity raises from the resume count kept as "times" in the
 * "user_info" preferences, and the steps of the XiaoMiActivity guide. setUp clears static state,
 * marks the app as started so the first-run guide is skipped, and reports a connected Wi-Fi
 * network; tests call network(false) to reach the offline paths. Broadcasts are counted with
 * sent(), which drains the main looper first, and started activities are read from each activity's
 * shadow. Under the zh-rCN locale the prompt is a notification that opens SharePicActivity; under
 * other locales it is a dialog.
 */
package dalvoza.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.mineto.activity.ShareActivity;
import com.mineto.adwindow.AdConstants;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareFlowTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("log", 0).edit().putBoolean("started", true).commit();
		prefs = app.getSharedPreferences("user_info", 0);
		network(true);
	}

	/**
	 * Replaces the active network; null means no network at all, which is what the app's offline
	 * checks see.
	 */
	private void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * Counts broadcasts of one action; Robolectric keeps every sent intent for the whole test, so
	 * the counts are cumulative, as 0, 1 and 2 in the guide test show.
	 */
	private int sent(String action) {
		shadowOf(Looper.getMainLooper()).idle();
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += action.equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Unwraps the intent inside a chooser after checking that it is one.
	 */
	private static Intent shared(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void homeCountsResumesAndShareNoticeOpensSharePic() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// setup() counts the first resume, so after two more pause/resume pairs "times" is 3.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.pause().resume();
		c.pause().resume();
		assertEquals(3, prefs.getInt("times", 0));
		assertEquals(0, sent("notify.sharepic"));
		network(false);
		// The fourth resume sends the share notice broadcast even with no network.
		c.pause().resume();
		assertEquals(1, sent("notify.sharepic"));
		// No network: the notice waits for the next connectivity change.
		assertNull(shadowOf(nm).getNotification(3));
		assertTrue(ShareActivity.sharePicShown);
		network(true);
		// The connectivity change delivers the waiting notice as notification id 3; posting it
		// sets "times" to -7, sets never_auto_share and clears sharePicShown.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		Notification notice = shadowOf(nm).getNotification(3);
		assertNotNull(notice);
		assertEquals(-7, prefs.getInt("times", 0));
		assertTrue(prefs.getBoolean("never_auto_share", false));
		assertFalse(ShareActivity.sharePicShown);

		// The notification's PendingIntent holds the intent that opens SharePicActivity.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(SharePicActivity.class.getName(), open.getComponent().getClassName());
		SharePicActivity pic = Robolectric.buildActivity(SharePicActivity.class, open).setup().get();
		// Registered so the picture the share writes has a stream to go to; its bytes are not
		// checked here.
		TestSupport.pictureStream(app);
		pic.findViewById(R.id.share_btn).performClick();
		Intent share = shared(shadowOf(pic).getNextStartedActivity());
		assertEquals("image/jpeg", share.getType());
		assertEquals(AdConstants.getWxClickLink(pic), share.getStringExtra(Intent.EXTRA_TEXT));
		// The share is counted from the main screen's last count (4): 5 stops the prompts.
		assertEquals(5, prefs.getInt("times", 0));
	}

	@Test
	public void otherLocaleShowsPlainDialogOnFourthResume() {
		// Default locale, so the fourth resume shows a dialog and sends no notice.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.pause().resume();
		c.pause().resume();
		assertNull(ShadowDialog.getLatestDialog());
		c.pause().resume();
		assertEquals(0, sent("notify.sharepic"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// No share_pic view: this is the plain dialog without the picture.
		assertNull(dialog.findViewById(R.id.share_pic));
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		Intent share = shared(shadowOf(c.get()).getNextStartedActivity());
		assertEquals("text/plain", share.getType());
		assertEquals(AdConstants.getOtherClickLink(app), share.getStringExtra(Intent.EXTRA_TEXT));
		// Confirming sets "times" to 5, and at 5 a further resume shows no prompt, as the check
		// after the next pause/resume shows.
		assertEquals(5, prefs.getInt("times", 0));
		c.pause().resume();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dialogNeedsNetworkAndBackOrRateStorePromptState() {
		// Starting at 3 makes the resume counted by setup() reach 4, the prompt point; with no
		// network the dialog is held back.
		prefs.edit().putInt("times", 3).commit();
		network(false);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(4, prefs.getInt("times", 0));
		assertNull(ShadowDialog.getLatestDialog());
		network(true);
		// With the network back, one more resume shows the dialog.
		c.pause().resume();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Back dismisses the prompt and sets "times" to -10 instead of 0.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertEquals(-10, prefs.getInt("times", 0));
		assertTrue(prefs.getBoolean("never_auto_share", false));

		// Putting the count back to 4 makes the next resume show the same dialog object again.
		prefs.edit().putInt("times", 4).commit();
		c.pause().resume();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		// The rate button opens this package's store page through a market: URI and sets the count
		// to 5.
		dialog.findViewById(R.id.dialog_confirm_rate).performClick();
		Intent rate = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());
		assertEquals(5, prefs.getInt("times", 0));
	}

	@Test
	public void xiaoMiStepsOpenSettingsAndStepFiveGoesHome() {
		XiaoMiActivity a = Robolectric.buildActivity(XiaoMiActivity.class).setup().get();
		// Each step view starts its own settings screen; step 5 instead sends the filter toggle
		// broadcast, opens MainActivity and finishes.
		a.findViewById(R.id.info_step1).performClick();
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals(Uri.parse("package:" + app.getPackageName()), details.getData());
		a.findViewById(R.id.info_step3).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		a.findViewById(R.id.info_step5).performClick();
		assertEquals(1, sent("dtz.triggle.protect"));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void miuiLauncherOpensXiaoMiGuideWhoseBackGoesHome() {
		// Registers a home-screen activity with the package string shown here; MainActivity
		// matches the launcher's package against it and starts the XiaoMiActivity guide while
		// starting up.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.miui.home";
		home.activityInfo.name = "com.miui.home.Launcher";
		shadowOf(app.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Intent guide = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(XiaoMiActivity.class.getName(), guide.getComponent().getClassName());
		// The first resume is still counted while the guide is started.
		assertEquals(1, prefs.getInt("times", 0));
		c.pause().resume();
		// The guide opens only once: a later resume starts nothing.
		assertNull(shadowOf(c.get()).getNextStartedActivity());

		XiaoMiActivity a = Robolectric.buildActivity(XiaoMiActivity.class, guide).setup().get();
		// The guide sends its protect broadcast after a delay, within 1000 ms, not while starting.
		assertEquals(0, sent("dtz.triggle.protect"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, sent("dtz.triggle.protect"));
		// Back sends the broadcast again, making two, then opens MainActivity and finishes.
		a.onBackPressed();
		assertEquals(2, sent("dtz.triggle.protect"));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
