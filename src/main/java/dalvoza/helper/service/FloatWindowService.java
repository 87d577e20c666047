/*
 * Runs as a long-lived Android service that keeps a tiredness value in the static field progress
 * and turns it into overlay windows, a custom notification and per-week usage minutes. A Timer
 * runs a RefreshTask once per timerPeriod, and a ScreenReceiver, a light-sensor listener and
 * several Runnables posted on a TimeHandler are each handed this service. onCreate has to run
 * first, because it sets up the handler, preferences, receiver and foreground notification that
 * the later methods use. Progress is stored in the user_info preferences and falls back by the
 * time spent resting between recordRestTime and restoreRestTime.
 */
package dalvoza.helper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.example.roundprogressbar.RoundProgressBar;
import com.mineto.adwindow.AdState;
import com.umeng.analytics.MobclickAgent;

import dalvoza.helper.AnalyseDatabase;
import dalvoza.helper.AppUsageRecord;
import dalvoza.helper.MainActivity;
import dalvoza.helper.R;
import dalvoza.helper.UsageDatabase;
import dalvoza.helper.UsageTracker;
import dalvoza.helper.util.PrefsUtil;

import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;
import java.util.Timer;

public class FloatWindowService extends Service {

	/**
	 * 是否启动
	 */
	public static boolean isRunning = false;

	public static int maxFilterCount = 250;
	public static int defaultFilterCount = 100;
	public static int filterLevel = 0;
	public static int pendingFlag = 0;

	/**
	 * Period in milliseconds between RefreshTask runs; it is also the initial value used when the
	 * timer is first scheduled.
	 */
	static long timerPeriod = 1000;
	static boolean hasShownAlert = false;
	private static boolean flashOn = false;
	public static boolean reminderEnabled = false;
	public static boolean limitReached = false;
	public static boolean configShown = false;
	public static boolean unusedFlag = false;

	public static boolean cleanMode = false;

	/**
	 * Static, so it lasts for the whole process; startFloatWindow clears it, and only after that
	 * does restoreState reduce progress for the time spent away.
	 */
	private static boolean firstStart = true;
	/**
	 * Count and package text that saveFilterRecord writes as one AppUsageRecord; the count is
	 * reset to 0 there.
	 */
	static int pendingCount = 0;
	static String pendingText = null;
	/**
	 * Tiredness level, with thresholds at 20, 40, 60, 80 and 100 used by updateProgress and
	 * refreshProgressView. It is static, so every instance and helper reads the same value.
	 */
	public static float progress = 0;

	int dayOfWeek;

	public int screenSize = 0;

	private float sizeScale = 1;

	private boolean autoMode = false;
	boolean hideInNotify = false, stateOn = true, isXiaomi4 = false, restMode = false;

	/**
	 * Rest timescale; restoreState, restoreRestTime, loadTiredRate and resetTiredRate rebuild it
	 * from 120 or the child-age table, scaled by sizeScale.
	 */
	public static float tiredRate = 120.0f;
	int currentWeek, childAge, lastState;
	/**
	 * -1 means the stored day has not been read yet; updateDay then loads it, and the stored
	 * default is 0.
	 */
	private int currentDay = -1;

	private BroadcastReceiver screenReceiver;
	Notification notification;
	RemoteViews notificationView;
	NotificationManager notificationManager;
	private ChartPointProvider binder;
	String notifyText, unusedText;
	Handler handler;
	UsageTracker statsManager;

	SensorManager sensorManager;
	Sensor lightSensor;
	LightSensorListener sensorListener;
	SharedPreferences prefs;

	MediaPlayer startSound, endSound;

	Timer timer;
	RefreshTask timerTask;

	RelativeLayout overlayLayout, lightLayout, bottomLayout, progressLayout;
	RoundProgressBar progressBar, tiredProgressBar, widgetProgressBar,lightProgressBar;
	TextView progressText;
	Button actionButton1, actionButton2;
	ImageView imageView;
	Bitmap progressBitmap;

	/**
	 * Progress mark up to which minutes have already been added to UsageDatabase; it never starts
	 * below 61, so progress from 0 to 61 adds no minutes.
	 */
	int lastTiredCursor = 61;

	long lastTime = 0;

	RestState state = RestState.STATE_EASE;

	/**
	 * Allows one mid-band reminder per band; it is set again each time updateProgress moves into a
	 * new band.
	 */
	private boolean canRemind = true;

	/**
	 * When set, the next updateProgress call reposts the notification regardless of band position
	 * or canRemind, then clears itself without using up canRemind.
	 */
	boolean forceRemind = false;

	/**
	 * Stores progress truncated to an int, so 67.9 is saved as 67.
	 */
	final void saveProgress() {
		if (prefs != null) {
			Log.d("FloatWindowService", "saveProgress " + progress);
			prefs.edit().putInt("reminder_progress", (int) progress).commit();
		}

	}

	/**
	 * Restores progress and lifts lastTiredCursor to at least the restored value, so
	 * saveTiredProgress does not add minutes a second time for progress reached before the
	 * restart.
	 */
	private void loadProgress() {
		if (prefs != null && prefs.contains("reminder_progress")) {
			progress = prefs.getInt("reminder_progress", (int) progress);
			lastTiredCursor = progress >= 61 ? (int) progress : 61;
			Log.d("FloatWindowService", "getProgress " + progress);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("onStartCommand", "onStartCommand");

		// Ends the analytics session here; onCreate resumes it.
		MobclickAgent.onPause(this);

		// The timer is created only once per service instance, so repeated start commands do not
		// schedule extra RefreshTasks; the first run happens at once, with delay 0.
		if (timer == null) {
			Log.d("onStartCommand", "scheduleAtFixedRate");
			timer = new Timer();
			timerTask = new RefreshTask(this);
			timer.scheduleAtFixedRate(timerTask, 0, timerPeriod);
		}

		if (Build.VERSION.SDK_INT >= 11) {
			try {
				// An explicit auto extra overrides the stored isAuto preference. If the sensor is
				// missing or registration fails, isAuto is written as false so later starts do not
				// try again.
				if (intent != null && intent.hasExtra("auto")) {

					autoMode = intent.getBooleanExtra("auto", false);
					if (autoMode) {
						initSensor();
						if ((sensorManager != null && lightSensor != null && sensorListener != null)) {
							if (!sensorManager.registerListener(
									sensorListener, lightSensor,
									SensorManager.SENSOR_DELAY_NORMAL)) {
								prefs.edit().putBoolean("isAuto", false)
										.commit();
							}

						} else {
							prefs.edit().putBoolean("isAuto", false).commit();
						}
					} else {
						if ((sensorManager != null && sensorListener != null)) {
							sensorManager.unregisterListener(sensorListener,
									lightSensor);
						}
						sensorManager = null;
						sensorListener = null;
						lightSensor = null;
					}

					// The extra is removed after use, so a later pass over the same Intent object
					// takes the preference-based branch.
					intent.removeExtra("auto");
				} else {
					// Without the extra, the stored isAuto flag decides whether the light sensor
					// is registered or released.
					if (isAutoEnabled()) {

						initSensor();

						if (sensorManager != null) {
							if ((lightSensor != null)
									&& (sensorListener != null)) {
								if (!sensorManager.registerListener(
										sensorListener, lightSensor,
										SensorManager.SENSOR_DELAY_NORMAL)) {
									prefs.edit().putBoolean("isAuto", false)
											.commit();
								}
							} else {
								prefs.edit().putBoolean("isAuto", false).commit();
							}
						}

					} else {
						if ((sensorManager != null && sensorListener != null)) {
							sensorManager.unregisterListener(sensorListener,
									lightSensor);
							sensorManager = null;
							sensorListener = null;
							lightSensor = null;
						}
					}
				}
			} catch (Exception e) {
				// Any failure in sensor setup turns automatic mode off in the preferences.
				prefs.edit().putBoolean("isAuto", false).commit();
			}
		}
		super.onStartCommand(intent, flags, startId);

		return 1;
	}

	/**
	 * Creates each sensor object lazily and keeps those that already exist; lightSensor stays null
	 * when the device has no sensor of type 5, and callers check for that.
	 */
	private void initSensor() {
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService("sensor");
		}

		if (lightSensor == null && sensorManager != null) {
			lightSensor = sensorManager.getDefaultSensor(5);
		}
		if (sensorListener == null) {
			sensorListener = new LightSensorListener(this);
		}
	}

	/**
	 * Calendar's DAY_OF_WEEK runs from Sunday 1 to Saturday 7; this remaps it to Monday 1 through
	 * Sunday 7. When the day differs from the stored one, per-day app use and ScreenOnsum are
	 * cleared. A stored day of 0 means the first run, so nothing is cleared then. A zero-minute
	 * entry is then written for the new day. Every exception is swallowed, so a failure leaves the
	 * day unchanged.
	 */
	final void updateDay() {
		try {
			if (currentDay == -1) {
				currentDay = prefs.getInt("currentDay", 0);
			}
			dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

			if (dayOfWeek == 1) {
				dayOfWeek = 7;
			} else {
				dayOfWeek--;
			}

			if (updateWeek()) {
				UsageDatabase.getInstance(getApplicationContext()).initWeek(
						currentWeek);
			}

			if (dayOfWeek != currentDay) {
				if (currentDay != 0) {
					UsageDatabase.getInstance(getApplicationContext())
							.clearAppUse();
					prefs.edit().putInt("ScreenOnsum", 0).commit();
				}

				prefs.edit().putInt("currentDay", dayOfWeek).commit();
				currentDay = dayOfWeek;

				UsageDatabase.getInstance(getApplicationContext()).addMinutes(
						currentWeek, dayOfWeek, 0);

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Sunday (dayOfWeek 7) is counted in the previous week number, and week 1 minus 1 wraps to 53.
	 * A stored week of 0 always counts as changed, which makes updateDay call initWeek. dayOfWeek
	 * must already be set, so updateDay computes it first.
	 */
	private boolean updateWeek() {
		currentWeek = prefs.getInt("currentWeek", 0);
		int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
		Log.d("increaseWeek", "increaseWeek" + week);
		if (dayOfWeek == 7) {
			if (--week == 0) {
				week = 53;
			}
		}

		if (week != currentWeek || currentWeek == 0) {
			currentWeek = week;
			prefs.edit().putInt("currentWeek", currentWeek).commit();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Static entry point. The service is started only when no instance has marked itself as
	 * running, and firstStart is cleared even when the service is already running.
	 */
	public static void startFloatWindow(Context context) {
		Log.d("FloatWindowService", "startService isRunning" + isRunning
				+ " cleanMode" + cleanMode);
		firstStart = false;
		if (!isRunning) {
			AdState.initHandler();
			WindowHelper.loadColor(context);
			context.startService(new Intent(context, FloatWindowService.class));
		}
	}

	/**
	 * Picks one of five 20-point bands. The bar text and colour follow the band, and the optional
	 * text view gets the encourage string with its x replaced by the band name, followed by that
	 * band's advice. For example, progress 45 falls in the normal band.
	 */
	final void refreshProgressView(RoundProgressBar bar, TextView view) {
		bar.setProgress((int) progress);
		Log.d("freshProgress", "@@@progress" + progress);
		if (progress < 20) {
			if (view != null) {
				view.setText(getResources().getString(R.string.encourage)
						.replace("x", getResources().getString(R.string.sight))
						+ getResources().getString(R.string.sight_advice));
			}
			bar.setText(getResources().getString(R.string.sight));
			bar.setCricleProgressColor(0x9900ff00);
			bar.setTextColor(0x9900ff00);
		} else if (progress < 40) {
			if (view != null) {
				view.setText(getResources().getString(R.string.encourage)
						.replace("x", getResources().getString(R.string.slight))
						+ getResources().getString(R.string.slight_advice));
			}
			bar.setText(getResources().getString(R.string.slight));
			bar.setCricleProgressColor(0x9900c000);
			bar.setTextColor(0x9900c000);
		} else if (progress < 60) {
			if (view != null) {
				view.setText(getResources().getString(R.string.encourage)
						.replace("x", getResources().getString(R.string.normal))
						+ getResources().getString(R.string.normal_advice));
			}
			bar.setText(getResources().getString(R.string.normal));
			bar.setCricleProgressColor(0x99f0df00);
			bar.setTextColor(0x99f0df00);
		} else if (progress < 80) {
			if (view != null) {
				view.setText(getResources().getString(R.string.encourage)
						.replace("x", getResources().getString(R.string.tired))
						+ getResources().getString(R.string.tired_advice));
			}
			bar.setText(getResources().getString(R.string.tired));
			bar.setCricleProgressColor(0x99ff8810);
			bar.setTextColor(0x99ff8810);
		} else {
			if (view != null) {
				view.setText(getResources().getString(R.string.encourage)
						.replace("x", getResources().getString(R.string.excess))
						+ getResources().getString(R.string.excess_advice));
			}
			bar.setText(getResources().getString(R.string.excess));
			bar.setCricleProgressColor(0x99ff0000);
			bar.setTextColor(0x99ff0000);
		}
		bar.invalidate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// One ChartPointProvider is created lazily and returned to every client that binds.
		if (binder == null) {
			binder = new ChartPointProvider(this);
		}
		return binder;
	}

	@Override
	public void onCreate() {
		int day = 1;
		Log.d("FloatWindowService", "onCreate FloatWindowService.cleanMode"
				+ cleanMode);
		// The handler has to exist before checkWeeklyAnalysis and the alert methods post to it.
		initHandler();
		statsManager = UsageTracker.getInstance();
		long currentTime = System.currentTimeMillis();
		statsManager.tryGetFqSample(currentTime,
				AnalyseDatabase.getInstance(this));
		statsManager.setLastPeriodTime(currentTime);

		// Detects one particular manufacturer and model, which gets the alternate notification
		// layout in refreshNotification.
		try {
			if (Build.MANUFACTURER.contains("Xiaomi")
					&& Build.MODEL.contains("MI 4LTE")) {
				isXiaomi4 = true;
			}
		} catch (Exception e) {
		}

		isRunning = true;
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		screenSize = prefs.getInt("screenSize", 0);

		// On screens of size 6 or more, tiredRate is scaled by 1.4, and later rate resets use the
		// same sizeScale; for example, 120 becomes 168.
		if (screenSize >= 6) {
			sizeScale = 1.4f;
			tiredRate *= sizeScale;
		}
		Log.d("FloatWindowService", "onCreate screenSize" + screenSize);
		currentWeek = prefs.getInt("currentWeek", -1);
		// One receiver handles screen on and off together with the app's own protect, light,
		// remind, lock, clean-mode and notification-visibility broadcasts.
		screenReceiver = new ScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("dtz.triggle.protect");
		filter.addAction("dtz.triggle.light");
		filter.addAction("dtz.triggle.remind");
		filter.addAction("dtz.lock.dialog");
		filter.addAction("dtz.change.cleanmode");
		filter.addAction("dtz.change.noShowInNotify");
		registerReceiver(screenReceiver, filter);

		// The first-run time is written only once and is never overwritten later.
		if (!prefs.contains("Ad_Time")) {
			prefs.edit().putLong("Ad_Time", System.currentTimeMillis())
					.commit();
		}

		if (prefs.getBoolean("tempCleanMode", false)) {
			cleanMode = true;
		}

		Log.d("FloatWindowService", "onCreate1111111111 FloatWindowService.cleanMode"
				+ cleanMode);

		stateOn = prefs.getBoolean("state", true) && !cleanMode;

		if (stateOn) {
			WindowHelper.showFloatView(getApplicationContext());
		}

		hideInNotify = prefs.getBoolean("noShowInNotify", false);

		// Progress is restored before the notification is built, so the first notification already
		// shows the right rest or sight icon.
		restoreState();

		refreshNotification(null);

		reminderEnabled = prefs.getBoolean("reminder", false);
		if (reminderEnabled) {
			if (notificationView != null) {
				notificationView.setViewVisibility(
						R.id.id_notify_remind_status_iv, View.VISIBLE);
			}
			resetTiredRate();
		} else {
			if (notificationView != null) {
				notificationView.setViewVisibility(
						R.id.id_notify_remind_status_iv, View.GONE);
			}
		}

		// In clean mode or hidden-notification mode the service still runs in the foreground, but
		// with an empty Notification instead of the custom one.
		if (cleanMode || hideInNotify) {

			if (Build.VERSION.SDK_INT >= 18) {
				this.startForeground(0, new Notification());
			} else {
				this.startForeground(1, new Notification());
			}

		} else {
			if (notification != null) {
				this.startForeground(1, notification);
			}
		}

		super.onCreate();
		MobclickAgent.onResume(this);
		// If the system setting is missing, the stack trace is printed and brightness stays null.
		try {
			brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		updateDay();
		// Sets startWeek and startDay only once. If data exists for two weeks back, the start is
		// that week's day 7. If data exists for last week, the start is the first day with
		// positive minutes there, or 6 when no such day is found. Otherwise the start is today.
		if (!prefs.contains("startWeek")) {

			if (UsageDatabase.getInstance(this).hasWeek(currentWeek - 2)) {
				prefs.edit().putInt("startWeek", currentWeek - 2).commit();
				prefs.edit().putInt("startDay", 7).commit();
			} else if (UsageDatabase.getInstance(this).hasWeek(currentWeek - 1)) {
				prefs.edit().putInt("startWeek", currentWeek - 1).commit();

				// days are counted in the order the week's minutes are stored
				for (Double minutes : (Collection<Double>) UsageDatabase
						.getInstance(this).getWeekMinutes(currentWeek - 1)
						.values()) {
					if (minutes > 0) {
						prefs.edit().putInt("startDay", day).commit();
						break;
					}
					day++;
				}

				if (!prefs.contains("startDay")) {
					prefs.edit().putInt("startDay", 6).commit();
				}

			} else {
				prefs.edit().putInt("startWeek", currentWeek).commit();
				prefs.edit().putInt("startDay", dayOfWeek).commit();
			}
		}

		startSound = MediaPlayer.create(getApplicationContext(), R.raw.start);
		endSound = MediaPlayer.create(getApplicationContext(), R.raw.finish);
		checkWeeklyAnalysis();
	}

	/**
	 * Posts a HealthNotifier once the gap since analyseWeek is large enough. The local currentWeek
	 * hides the field and is read fresh from preferences, with -1 meaning no week has been stored
	 * yet, in which case nothing happens. Example: with currentWeek 2 and analyseWeek 51, (2 - 51
	 * + 52) % 52 = 3, which meets the default gap of 1.
	 */
	private void checkWeeklyAnalysis() {
		int analyseWeek, currentWeek = prefs.getInt("currentWeek", -1);
		if (currentWeek != -1) {
			analyseWeek = prefs.getInt("analyseWeek", -1);
			if (analyseWeek == -1) {
				prefs.edit().putInt("analyseWeek", currentWeek).commit();
			} else if (analyseWeek != currentWeek) {
				// analyseGap is in weeks, with a default of 1; 0 or less turns the check off. Weeks
				// are counted across the year's end (52 a year). The notifier is posted 1 s later,
				// and never when the stored day is Monday (1).
				int analyseGap = prefs.getInt("spinner1", 1);
				if (analyseGap > 0) {
					if ((currentWeek - analyseWeek + 52) % 52 >= analyseGap) {

						if (prefs.getInt("currentDay", 1) != 1) {
							handler.postDelayed(new HealthNotifier(this), 1000);
						}
					}
				}
			}
		}
	}

	final void initHandler() {
		if (handler == null) {
			handler = new TimeHandler(this);
		}
	}

	/**
	 * Values outside 0 to 80 are ignored without any effect. A valid value tints the float view
	 * through WindowHelper.computeColor and is stored as filtercount.
	 */
	final void setPercent(int percent) {
		if (percent >= 0 && percent <= 80) {

			float part = percent * 196 / 100.0f;

			if (WindowHelper.floatView != null) {
				WindowHelper.floatView
						.setBackgroundColor(WindowHelper.computeColor(percent,
								WindowHelper.color));
			}

			saveFilterCount(percent);
		}
	}

	private void saveFilterCount(int count) {
		prefs.edit().putInt("filtercount", count).commit();
	}

	/**
	 * Returns 45 whenever no filtercount has been saved.
	 */
	final int getFilterCount() {
		return prefs.contains("filtercount") ? prefs.getInt("filtercount", 45)
				: 45;
	}

	/**
	 * Releases sounds, the torch and every overlay, then resets the static isRunning and cleanMode
	 * flags so a later startFloatWindow can start the service again. The timer is cancelled so
	 * RefreshTask stops.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (startSound != null) {
			startSound.stop();
			startSound.release();
		}
		if (endSound != null) {
			endSound.stop();
			endSound.release();
		}
		turnOffFlash();
		if (progressLayout != null) {
			WindowHelper.removeViewSafely(getApplicationContext(), progressLayout);
		}
		removeLightLayout();
		removeMainView();
		removeBottomLayout();
		isRunning = false;
		cleanMode = false;
		unregisterReceiver(screenReceiver);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if ((sensorManager != null) && (sensorListener != null)
				&& Build.VERSION.SDK_INT >= 11) {
			sensorManager.unregisterListener(sensorListener);
		}

		Log.d("FloatWindowService", "onDestroy");
	}

	/**
	 * In clean or hidden mode, only notifyText and notificationManager are set; nothing is posted,
	 * and notificationView stays as it was. Otherwise a new RemoteViews is built each time, and
	 * notification 1 is cancelled and reposted. A non-null message always replaces the default
	 * text.
	 */
	void refreshNotification(String message) {
		Log.d("FloatWindowService", "freshNotify !!!!");

		if (cleanMode || hideInNotify) {
			notifyText = "";
			if (WindowHelper.isFloatViewShown()) {
				notifyText = getString(R.string.cleanModeOn);
			} else {
				notifyText = getString(R.string.cleanModeOff);
			}

			if (message != null) {
				notifyText = message;
			}
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			return;
		}
		notifyText = "";

		if (isXiaomi4) {
			notificationView = new RemoteViews(getPackageName(),
					R.layout.notify_eye_protect_2);
		} else {
			notificationView = new RemoteViews(getPackageName(),
					R.layout.notify_eye_protect);
		}
		int icon;

		lastState = R.drawable.ic_notify_sight;

		// The rest icons are used only when progress is above 80 and the reminder is enabled; for
		// example, at 85 with the reminder off, the sight icons are used.
		if (progress > 80 && reminderEnabled) {
			lastState = R.drawable.ic_notify_sight_rest;
			icon = R.drawable.ic_status_bar_rest;
		} else {
			lastState = R.drawable.ic_notify_sight;
			icon = R.drawable.ic_status_bar;
		}

		setProtectClick(R.id.id_notify_protect_status_rl);

		notificationView.setImageViewResource(
				R.id.id_notify_protect_status_iv, lastState);

		// The light button gets its click action and icon only on devices reporting a camera
		// flash.
		if (hasFlash()) {
			setLightClick();

			if (flashOn) {
				notificationView.setImageViewResource(
						R.id.id_notify_light_status_iv,
						R.drawable.ic_notify_flash_on);
			} else {
				notificationView.setImageViewResource(
						R.id.id_notify_light_status_iv,
						R.drawable.ic_notify_flash_off);
			}
		}

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		// Before API 11, the older Notification constructor is used and the RemoteViews is
		// attached by hand; from 11 on, NotificationCompat builds it.
		if (Build.VERSION.SDK_INT < 11) {
			notification = new Notification(R.drawable.ic_notify_sight,
					notifyText, System.currentTimeMillis());
			notification.contentView = notificationView;
		} else {
			notification = new NotificationCompat.Builder(this)
					.setSmallIcon(icon)
					.setContent(notificationView).build();
		}

		// Tapping the notification opens MainActivity as a launcher start, and FLAG_UPDATE_CURRENT
		// refreshes any existing PendingIntent.
		Intent contentIntent = new Intent(this, MainActivity.class);
		contentIntent.setAction("android.intent.action.MAIN");
		contentIntent.addCategory("android.intent.category.LAUNCHER");
		PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0,
				contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentPendingIntent;

		if (message != null) {
			notifyText = message;
		}
		notification.tickerText = notifyText;

		notificationManager.notify(1, notification);

	}

	/**
	 * The broadcast carries isFromSrv so the receiver can tell a notification tap from other
	 * senders of the same action.
	 */
	private void setProtectClick(int id) {
		Intent protectIntent = new Intent("dtz.triggle.protect").putExtra(
				"isFromSrv", true);
		PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 0,
				protectIntent, 0);
		notificationView.setOnClickPendingIntent(id, playPendingIntent);
	}

	private void setLightClick() {
		Intent lightIntent = new Intent("dtz.triggle.light");
		PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 0,
				lightIntent, 0);
		notificationView.setOnClickPendingIntent(
				R.id.id_notify_light_status_iv, playPendingIntent);
	}

	private boolean isAutoEnabled() {
		return prefs.contains("isAuto") && prefs.getBoolean("isAuto", false);
	}

	/**
	 * The count is reset before saving, so the record carries the old value while pendingText is
	 * left in place.
	 */
	public static void saveFilterRecord(Context context) {
		AppUsageRecord record = new AppUsageRecord();
		record.packageName = pendingText;
		record.usageTime = pendingCount;
		pendingCount = 0;
		UsageDatabase.getInstance(context).saveAppUse(record);
	}

	/**
	 * The overlay layout is created unless both clean mode and hidden mode are set. After
	 * startFloatWindow has run, progress drops by the time elapsed since last_rest_time_from_lock,
	 * and that time is then moved to now. At tiredRate 120, a full 100 points equals 936,000 ms.
	 * An offset of 468,000 ms gives 0.5, so progress 70 becomes 20, and anything above 936,000 ms
	 * resets it to 0.
	 */
	private void restoreState() {

		if (!cleanMode || !hideInNotify) {
			ensureFloatLayout();
		}

		loadProgress();

		boolean childSwitchOn = PrefsUtil.getBoolean(getApplicationContext(),
				"child_remind_act_sp", "child_switch", false);
		if (childSwitchOn) {
			loadTiredRate();
		} else {
			tiredRate = 120.0f * sizeScale;
		}

		if (!firstStart) {
			long curTime = System.currentTimeMillis();
			long offset = curTime
					- prefs.getLong("last_rest_time_from_lock", 0);
			if (prefs != null) {
				prefs.edit().putLong("last_rest_time_from_lock", curTime)
						.commit();
			}

			double percent = (offset / (780 * 1000.0 * tiredRate / 100.0));
			if (percent > 1) {
				progress = 0;
			} else if (percent > 0) {
				progress = (int) (progress - percent * 100);
				if (progress < 0) {
					progress = 0;
				}
			}

			lastTiredCursor = progress >= 61 ? (int) progress : 61;

			if (childSwitchOn && progress >= 80 && !cleanMode) {
				notifyConfigClose();
			}
			saveProgress();

		}
	}

	/**
	 * The layout is inflated and added to the window only once, hidden. A larger text size is used
	 * when the locale's country contains TW, HK or CN, or when the locale cannot be read, since
	 * the default is CN.
	 */
	final void ensureFloatLayout() {

		if (progressLayout == null) {
			progressLayout = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.activity_main2, null);

			WindowHelper.addOverlayView(getApplicationContext(), progressLayout);

			progressLayout.setVisibility(View.INVISIBLE);
			progressBar = (RoundProgressBar) progressLayout
			.findViewById(R.id.roundProgressBar1);

			String language = "CN";
			try {
				Locale locale = getResources().getConfiguration().locale;
				language = locale.
						getCountry();
			} catch (Exception e) {
		}
			if (language.contains("TW") || language.contains("HK") || language.contains("CN")) {
				progressBar.setTextSize(getResources().getDimension(R.dimen.my_text_size));
			}
		}
	}

	/**
	 * Removes overlays that no longer fit the current level: all three below 60, and the main and
	 * bottom layouts below 80. RestState is then moved to the band for progress. Entering a band
	 * reposts the notification with that band's text and resets canRemind. Staying in a band
	 * allows one more repost past its midpoint (10, 30, 50, 70 or 90), but only when tiredRate is
	 * at least 120. For example, child age 4 on a large screen gives 100 × 1.4 = 140, so those
	 * midpoint reposts happen.
	 */
	final void updateProgress() {

		if (progressBar != null) {
			progressBar.setProgress((int) progress);
		}

		Log.d("freshProgress", "@@@progress" + progress);

		if (progress < 60) {
			removeLightLayout();
			removeMainView();
			removeBottomLayout();
		} else if (progress < 80) {
			removeMainView();
			removeBottomLayout();
		}

		if (progress < 20) {
			state = RestState.STATE_EASE;
			if ((progress >= 10 && tiredRate >= 120.0f && canRemind) || forceRemind) {
				refreshNotification(notifyText);
				if(!forceRemind){
					canRemind = false;
				}
				forceRemind  = false;
			}
			if (progressBar != null) {
				progressBar.setText(getResources().getString(R.string.sight));
				progressBar.setCricleProgressColor(0x9900ff00);
				progressBar.setTextColor(0x9900ff00);
			}

		} else if (progress < 40) {

			if (state != RestState.STATE_SLIGHT) {

				canRemind = true;
				state = RestState.STATE_SLIGHT;


				notifyText = getResources()
						.getString(R.string.encourage)
						.replace("x",
								getResources().getString(R.string.slight));

				refreshNotification(notifyText);

			}else{
				if ((progress >= 30 && tiredRate >= 120.0f && canRemind) || forceRemind) {
					refreshNotification(notifyText);
					if(!forceRemind){
						canRemind = false;
					}
					forceRemind  = false;
				}
			}

			if (progressBar != null) {
				progressBar.setText(getResources().getString(R.string.slight));
				progressBar.setCricleProgressColor(0x9900c000);
				progressBar.setTextColor(0x9900c000);
			}

		} else if (progress < 60) {
			if (state != RestState.STATE_NORMAL) {
				canRemind = true;
				state = RestState.STATE_NORMAL;

				notifyText = getResources()
						.getString(R.string.encourage)
						.replace("x",
								getResources().getString(R.string.normal));

				refreshNotification(notifyText);
			}else{
				if ((progress >= 50 && tiredRate >= 120.0f && canRemind) || forceRemind) {
					refreshNotification(notifyText);
					if(!forceRemind){
						canRemind = false;
					}
					forceRemind  = false;
				}
			}


			if (progressBar != null) {
				progressBar.setText(getResources().getString(R.string.normal));
				progressBar.setCricleProgressColor(0x99f0df00);
				progressBar.setTextColor(0x99f0df00);
			}

		} else if (progress < 80) {
			// On entering the tired band in child mode, and outside clean mode, a health reminder
			// window is posted once.
			if (state != RestState.STATE_TIRED) {
				canRemind = true;
				state = RestState.STATE_TIRED;

				refreshNotification(getResources()
						.getString(R.string.toomuchtime));

				if(!cleanMode){
					boolean childSwitchOn = PrefsUtil.getBoolean(
							getApplicationContext(),
							"child_remind_act_sp", "child_switch", false);
					if (childSwitchOn) {
						postRemindAlert();
					}
				}

			}else{
				if ((progress >= 70 && tiredRate >= 120.0f && canRemind) || forceRemind) {
					refreshNotification(notifyText);
					if(!forceRemind){
						canRemind = false;
					}
					forceRemind  = false;
				}
			}


			if (progressBar != null) {
				progressBar.setText(getResources().getString(R.string.tired));
				progressBar.setCricleProgressColor(0x99ff8810);
				progressBar.setTextColor(0x99ff8810);
			}

		} else if (progress < 100) {
			// On entering the excess band outside clean mode, child mode removes the light layout
			// and closes the config screen unless the limit was reached; otherwise the flash alert
			// window is posted.
			if (state != RestState.STATE_EX) {
				canRemind = true;
				state = RestState.STATE_EX;
				refreshNotification(getResources().getString(
						R.string.warning));
				if (!cleanMode) {
					if (PrefsUtil.getBoolean(getApplicationContext(),
							"child_remind_act_sp", "child_switch", false)) {
						removeLightLayout();
						if (!limitReached) {
							notifyConfigClose();
						}
					} else {
						postFlashAlert();
					}
				}

			}else{
				if ((progress >= 90 && tiredRate >= 120.0f && canRemind) || forceRemind) {
					refreshNotification(notifyText);
					if(!forceRemind){
						canRemind = false;
					}
					forceRemind  = false;
				}
			}

			if (progressBar != null) {
				progressBar
						.setText(getResources().getString(R.string.excess));
				progressBar.setCricleProgressColor(0x99ff0000);
				progressBar.setTextColor(0x99ff0000);
			}

		} else if (progress >= 100) {
			if (state != RestState.STATE_FULL) {
				state = RestState.STATE_FULL;
				refreshNotification(getResources().getString(
						R.string.warning25)
						+ getResources().getString(R.string.warning));
			}

			if (progressBar != null) {
				progressBar
						.setText(getResources().getString(R.string.excess));
				progressBar.setCricleProgressColor(0x99ff0000);
				progressBar.setTextColor(0x99ff0000);
			}
		}

		// Renders the progress bar into a bitmap and reposts notification 1 with it. This needs
		// notificationView, which only exists after a non-clean-mode refreshNotification.
		if (progressBar != null) {

			progressBar.postInvalidate();
			progressBar.buildDrawingCache();
			progressBitmap = progressBar.getDrawingCache();
			if (notificationView != null && progressBitmap != null) {
				notificationView.setImageViewBitmap(R.id.id_notify_remind_status_iv,
						progressBitmap);
				notificationManager.notify(1, notification);
			}
		}

	}

	/**
	 * Any lit torch is switched off first. The camera is opened and previewed only if none is
	 * held. Exceptions are swallowed, so on failure flashOn is left false by that first
	 * turnOffFlash call.
	 */
	public void turnOnFlash() {
		turnOffFlash();
		try {
			if (hasFlash()) {
				if (camera == null) {
					camera = Camera.open();
					camera.startPreview();
				}

				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode("torch");
				if (camera != null) {
					camera.setParameters(parameters);
					flashOn = true;
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * The camera is released only when it is in torch mode, yet flashOn is cleared whenever no
	 * exception occurs.
	 */
	public void turnOffFlash() {
		try {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				if (parameters.getFlashMode().equals("torch")) {
					parameters.setFlashMode("off");
					camera.setParameters(parameters);
					camera.release();
					camera = null;
				}
			}
			flashOn = false;
		} catch (Exception e) {
		}
	}

	private Camera camera;

	public Boolean hasFlash() {
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Disables the RefreshTask and stores the moment rest began, which restoreRestTime later
	 * measures against.
	 */
	public void recordRestTime(long time) {
		restMode = true;
		if (timerTask != null) {
			timerTask.enabled = false;
		}
		if (prefs != null) {
			prefs.edit().putLong("last_rest_time_from_lock", time).commit();
		}

	}

	/**
	 * Applies the same decay as restoreState, but rounds instead of truncating; for example, 70 -
	 * 0.333 × 100 = 36.7 becomes 37. The rate is rebuilt first, so the child-age timescale
	 * applies. The rest marker is moved to time, so the same interval is never deducted twice.
	 */
	public void restoreRestTime(long time) {
		long offset = time - prefs.getLong("last_rest_time_from_lock", 0);

		if (prefs != null) {
			prefs.edit().putLong("last_rest_time_from_lock", time).commit();
		}
		boolean childSwitchOn = PrefsUtil.getBoolean(getApplicationContext(),
				"child_remind_act_sp", "child_switch", false);
		if (childSwitchOn) {
			loadTiredRate();
		} else {
			tiredRate = 120.0f * sizeScale;

		}

		double percent = (offset / (780 * 1000.0 * tiredRate / 100.0));
		if (percent > 1) {
			progress = 0;
		} else if (percent > 0) {
			progress = Math.round(progress - percent * 100);
			if (progress < 0) {
				progress = 0;
			}
		}


		// The config screen is closed only when no bottom layout is already shown, the limit has
		// not been reached and clean mode is off.
		if (childSwitchOn && progress >= 80 && bottomLayout == null && !limitReached && !cleanMode) {
			notifyConfigClose();
		}

	}

	/**
	 * Flips the torch, then updates the light icon from the resulting flashOn value, so a failed
	 * switch shows the real state.
	 */
	public void toggleFlash() {
		if (!flashOn) {
			turnOnFlash();

		} else {
			turnOffFlash();
		}

		if (notificationView != null) {

			if (flashOn) {
				notificationView.setImageViewResource(
						R.id.id_notify_light_status_iv,
						R.drawable.ic_notify_flash_on);
				notificationManager.notify(1, notification);
			} else {
				notificationView.setImageViewResource(
						R.id.id_notify_light_status_iv,
						R.drawable.ic_notify_flash_off);
				notificationManager.notify(1, notification);
			}
		}
	}

	/**
	 * Converts progress gained since lastTiredCursor into minutes. For example, at progress 75
	 * with cursor 61 and rate 120, 14 × 120 / 200 = 8.4 rounds to 8 minutes for the current week
	 * and day, and the cursor moves to 75. Nothing is added when progress has not risen.
	 */
	final void saveTiredProgress() {

		Log.d("FloatWindowService", "saveTiredProgress2Db" + " progress"
				+ progress + "lastTiredCursor" + lastTiredCursor
				+ "currentWeek" + currentWeek + "dayOfWeek" + dayOfWeek);
		int minutes = (int) (progress - lastTiredCursor);
		if (minutes > 0) {
			int minuteTime = Math.round(minutes * tiredRate / 200);
			UsageDatabase.getInstance(getApplicationContext()).addMinutes(
					currentWeek, dayOfWeek, minuteTime);
			lastTiredCursor = Math.round(progress);
			Log.d("FloatWindowService", "saveTiredProgress2Db lastTiredCursor"
					+ lastTiredCursor);
		}

	}

	/**
	 * overlayLayout must already be inflated. The sleep button is shown and wired only when the
	 * sleep.helper preference is on, and the method returns whether that happened.
	 */
	final boolean setupSleepButton() {
		boolean shown;
		if (prefs.getBoolean("sleep.helper", false)) {
			Button button = (Button) overlayLayout
					.findViewById(R.id.sleep_helper_btn);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new SleepHelperClickListener(this));
			shown = true;
		} else {
			shown = false;
		}
		return shown;
	}

	private void postFlashAlert() {

		if (handler != null) {
			handler.post(new AdWindowRunnable(this));
		}

	}

	/**
	 * Does nothing while configShown is set. Otherwise it tells ConfigActivity to finish, then
	 * posts the image window.
	 */
	final void notifyConfigClose() {

		if (!configShown) {
			sendBroadcast(new Intent("dtz.finish.ConfigActivity"));
			if (handler != null) {
				handler.post(new ImageWindowRunnable(this));
			}
		}

	}

	private void postRemindAlert() {

		if (handler != null) {
			handler.post(new HealthWindowRunnable(this));
		}

	}

	/**
	 * Each remove method ignores removal errors and nulls its field, so calling it again does
	 * nothing.
	 */
	final void removeLightLayout() {
		if (lightLayout != null) {
			try {
				WindowHelper.removeViewSafely(getApplicationContext(),
						lightLayout);
			} catch (Exception e) {
			}
			lightLayout = null;
		}
	}

	final void removeBottomLayout() {

		if (bottomLayout != null) {
			try {
				WindowHelper.removeViewSafely(getApplicationContext(),
						bottomLayout);
			} catch (Exception e) {
			}
			bottomLayout = null;
		}

	}

	final void removeMainView() {
		if (overlayLayout != null) {
			try {
				WindowHelper.removeViewSafely(getApplicationContext(),
						overlayLayout);
			} catch (Exception e) {
			}
			overlayLayout = null;
		}
	}

	/**
	 * Child ages 0 to 4 map to 33, 50, 67, 83 and 100, times sizeScale; any other stored age
	 * leaves tiredRate as it was.
	 */
	private void loadTiredRate() {

		childAge = PrefsUtil.getInt(this, "child_remind_act_sp",
				"child_age", 0);

		if (childAge == 0) {
			tiredRate = 33 * sizeScale;
		} else if (childAge == 1) {
			tiredRate = 50 * sizeScale;
		} else if (childAge == 2) {
			tiredRate = 67 * sizeScale;
		} else if (childAge == 3) {
			tiredRate = 83 * sizeScale;
		} else if (childAge == 4) {
			tiredRate = 100 * sizeScale;
		}

	}

	/**
	 * Leaves rest mode and rebuilds tiredRate from the child setting, using the same rule as
	 * restoreState.
	 */
	final void resetTiredRate() {
		restMode = false;
		if (PrefsUtil.getBoolean(getApplicationContext(),
				"child_remind_act_sp", "child_switch", false)) {
			loadTiredRate();
		} else {
			tiredRate = 120.0f * sizeScale;
		}
	}

	Integer brightness;

}
