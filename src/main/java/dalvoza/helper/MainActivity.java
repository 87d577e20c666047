/*
 * Builds and refreshes the three-page main screen. onCreate inflates the pages, wires their
 * buttons and reads the reminder and child-mode flags. It then starts FloatWindowService and binds
 * to it, so that FloatServiceConnection can fill binder. Each onResume rereads times, resets
 * pageState and restarts PagerHandler with message 0; onPause empties its queue. refreshProgress,
 * refreshUsageInfo and refreshChart fill pages 0, 1 and 2, and the password screens report back
 * through onActivityResult to switch child mode.
 */
package dalvoza.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.roundprogressbar.RoundProgressBar;
import com.mineto.activity.ShareActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalvoza.helper.service.FloatServiceStub;
import dalvoza.helper.service.FloatWindowService;
import dalvoza.helper.util.PrefsUtil;

/**
 * The launcher screen: three pages with dots, the fatigue gauge, today's apps by time and the
 * weekly average, with the child mode switch and the reminder tip above them.
 */
public class MainActivity extends ShareActivity {
	/**
	 * The "times" share count as last read.
	 */
	static int times;

	/**
	 * The "user_info" file, which also holds "times", "startWeek", "startDay" and
	 * "known_reminder"; it is null when onCreate returned early.
	 */
	SharedPreferences prefs;
	ViewPager viewPager;
	/**
	 * Page order matters: index 0 is the gauge, 1 the usage list and 2 the weekly page, and the
	 * refresh methods look pages up by these indexes.
	 */
	ArrayList<View> pageList = new ArrayList<View>();
	ArrayList<View> pageDots = new ArrayList<View>();
	int selectedDay, selectedIndex;
	/**
	 * Created last in onCreate, so it stays null when the screen was finished early for the guide.
	 */
	PagerHandler handler;
	/**
	 * Reset to 0 on every resume, before the first handler message is sent.
	 */
	int pageState;
	ImageView rotatingIcon;
	Animation rotateAnimation;
	View knownReminderLayout;
	TextView childSwitch;
	boolean childSwitchOn;
	/**
	 * False while ChildRemindAct or ParentUnlockDialogAct is open, so the switch ignores taps.
	 */
	boolean switchTapsEnabled = true;
	/**
	 * Null until the service connects and again after it disconnects; refreshChart does nothing
	 * while it is null.
	 */
	FloatServiceStub binder;
	FloatServiceConnection connection;

	/**
	 * Gauge colours and words by band of 20, as the service's own bar shows them.
	 */
	private static final int[] BAND_COLORS = { 0x9900ff00, 0x9900c000, 0x99f0df00, 0x99ff8810, 0x99ff0000 };
	/**
	 * Indexed by the same band as BAND_COLORS, so entry n of each table describes the same band.
	 */
	private static final int[] BAND_WORDS = { R.string.sight, R.string.slight, R.string.normal, R.string.tired,
			R.string.excess };
	private static final int[] BAND_ADVICE = { R.string.sight_advice, R.string.slight_advice,
			R.string.normal_advice, R.string.tired_advice, R.string.excess_advice };

	@Override
	protected Intent createStartIntent() {
		return new Intent(this, GuideActivity.class);
	}

	@Override
	protected Intent createResumeIntent() {
		return new Intent(this, XiaoMiActivity.class);
	}

	@Override
	protected int getSharePicRes() {
		return R.drawable.ready_share_pic_bg;
	}

	@Override
	protected int getDialogIconRes() {
		return R.drawable.ic_launcher;
	}

	@Override
	protected int getDialogTextRes() {
		return R.string.share_pic_tip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareActivity has finished this screen for the guide.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.main);
		// Must be set before the pages are built, because the reminder check below reads it.
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);

		LayoutInflater inflater = getLayoutInflater();
		// These pages are added in index order, so pageList.get(1) and pageList.get(2) below find
		// the usage and weekly pages.
		pageList.add(inflater.inflate(R.layout.main_fragment_1, null));
		pageList.add(inflater.inflate(R.layout.main_fragment_2, null));
		pageList.add(inflater.inflate(R.layout.main_fragment_3, null));
		pageDots.add(findViewById(R.id.dot_1));
		pageDots.add(findViewById(R.id.dot_2));
		pageDots.add(findViewById(R.id.dot_3));
		viewPager = (ViewPager) findViewById(R.id.vps);
		viewPager.setAdapter(new MainPagerAdapter(this));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		View usagePage = pageList.get(1);
		usagePage.findViewById(R.id.frag2_share).setOnClickListener(new MainUpdateClickListener(this));
		usagePage.findViewById(R.id.frag2_back).setOnClickListener(new MainShowClickListener(this));
		View weekPage = pageList.get(2);
		weekPage.findViewById(R.id.frag3_share).setOnClickListener(new MainUpdateAltClickListener(this));
		weekPage.findViewById(R.id.frag3_back).setOnClickListener(new MainShowAltClickListener(this));
		rotatingIcon = (ImageView) weekPage.findViewById(R.id.imageViewHealthCircle);
		rotatingIcon.setOnClickListener(new ImageAnimClickListener(this));
		// The pivot at half the width and half the height of the icon makes it spin in place
		// through one full turn.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setAnimationListener(new HealthResultAnimListener(this));

		knownReminderLayout = findViewById(R.id.firstStepLayout);
		// The tip shows by default and is hidden only after "known_reminder" has been stored as
		// true.
		if (prefs.getBoolean("known_reminder", false)) {
			knownReminderLayout.setVisibility(View.GONE);
		}
		findViewById(R.id.btn_known_reminder).setOnClickListener(new ReminderClickListener(this));

		childSwitch = (TextView) findViewById(R.id.textViewChild);
		childSwitch.setOnClickListener(new ParentLockClickListener(this));
		// Child mode lives in its own preferences file, "child_remind_act_sp", which
		// onActivityResult writes.
		showChildSwitch(PrefsUtil.getBoolean(this, "child_remind_act_sp", "child_switch", false));

		// The service is started before it is bound, so unbinding in onDestroy does not stop it.
		FloatWindowService.startFloatWindow(this);
		connection = new FloatServiceConnection(this);
		bindService(new Intent(this, FloatWindowService.class), connection, Context.BIND_AUTO_CREATE);
		handler = new PagerHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// prefs is null only when onCreate returned early; handler is null then too, so continuing
		// would fail.
		if (prefs == null) {
			return;
		}
		times = prefs.getInt("times", 0);
		pageState = 0;
		// Dropping messages still queued before sending 0 leaves only the new message pending
		// after repeated resumes.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		// Null when onCreate returned early.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Null when onCreate returned early, in which case nothing was bound.
		if (connection != null) {
			unbindService(connection);
		}
		super.onDestroy();
	}

	final void refreshProgress(int progress) {
		// Each band spans 20 points, and 100 is capped into the last band. For example, 57 / 20 =
		// 2 selects "normal", and 100 / 20 = 5 becomes 4, "excess".
		int band = Math.min(progress / 20, 4);
		RoundProgressBar bar = (RoundProgressBar) pageList.get(0).findViewById(R.id.roundProgressState);
		bar.setProgress(progress);
		bar.setText(getString(BAND_WORDS[band]));
		bar.setCricleProgressColor(BAND_COLORS[band]);
		bar.setTextColor(BAND_COLORS[band]);
		((TextView) pageList.get(0).findViewById(R.id.textview_current_state)).setText(getString(R.string.encourage)
				.replace("x", getString(BAND_WORDS[band])) + getString(BAND_ADVICE[band]));
	}

	final void refreshUsageInfo() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// A null result leaves items empty, so the list shows no rows.
		AppUsageRecord[] records = UsageDatabase.getInstance(this).getAppUseInfos();
		if (records != null) {
			for (AppUsageRecord record : records) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("name", record.packageName);
				item.put("time", record.usageTime);
				items.add(item);
			}
		}
		Collections.sort(items, new TimeComparator(this));
		((ListView) pageList.get(1).findViewById(R.id.main_fragment_2_list))
				.setAdapter(new PackageUsageAdapter(this, items));
	}

	final void refreshChart() {
		if (binder == null) {
			return;
		}
		// The service stores the first week and day with usage when it is created.
		float[] levels = binder.computeLevels(prefs.getInt("startWeek", 0), prefs.getInt("startDay", 0));
		((TextView) pageList.get(2).findViewById(R.id.textViewWeekMin))
				.setText(getString(R.string.week_min, Math.round(levels[0])));
	}

	final void showMainPage() {
		viewPager.setCurrentItem(0);
	}

	final void shareScreenshot() {
		View root = getWindow().getDecorView();
		// Draws the window at its current size into a new ARGB_8888 bitmap, which is then handed
		// to the share flow.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		shareImage(shot);
	}

	private void showChildSwitch(boolean on) {
		// Keeps the flag in step with the label that the switch's click listener sees.
		childSwitchOn = on;
		childSwitch.setText(on ? R.string.child_mode_on : R.string.child_mode_off);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Taps are re-enabled whatever the result, so cancelling either password screen also frees
		// the switch.
		switchTapsEnabled = true;
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request 0 is ChildRemindAct turning child mode on, 1 is the parent password turning it
		// off.
		boolean on = requestCode == 0;
		// The setting is stored before the label changes, so the preferences and the label always
		// agree.
		PrefsUtil.putBoolean(this, "child_remind_act_sp", "child_switch", on);
		showChildSwitch(on);
		if (on) {
			// Shows the new password from the "psw" extra so it can be noted down before the
			// dialog is dismissed.
			new AlertDialog.Builder(this).setMessage(getString(R.string.keep_psw, data.getStringExtra("psw")))
					.setPositiveButton(android.R.string.ok, new DismissDialogListener(this)).show();
		}
	}
}
