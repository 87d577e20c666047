/*
 * Background service that posts notification ads. onCreate randomizes the click action name and
 * the starting notification id, and registers a NotificationReceiver for screen, connectivity,
 * click and stop-download broadcasts. It also seeds a first-run timestamp and loads the ids
 * already notified. The receiver calls back into the gating checks (network, not yet notified,
 * allowed country, stale timestamp) and then into showNotification. showNotification builds the
 * notification from online config values and the static adInfo.
 */
package com.mineto.adwindow;

import java.util.Iterator;
import java.util.List;

import android.app.Activity;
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
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;

public class UpdateWindowService extends Service {

	private Handler handler = new Handler();
	private int counter = 0;
	private BroadcastReceiver receiver;
	/**
	 * Base id. onCreate adds 0–19, and each shown notification increments it before posting.
	 */
	int notifyId = 49;

	/**
	 * Shared with NotificationReceiver, which replaces it via MarketSelector.selectMarket.
	 * showNotification reads adId and summary from it and writes displayName back.
	 */
	static AdInfo adInfo;
	Notification notification;
	boolean isMiuiLauncher = false;
	/**
	 * onCreate appends a time-based suffix. The same field feeds both the PendingIntent and the
	 * receiver's filter, so the two always match.
	 */
	String clickAction = "noti.clicked";
	String adUrl;
	/**
	 * Comma-wrapped id list such as ",12,34,". A lookup for ",12," cannot match 123.
	 */
	private String notifiedAdIds = "";

	public static long lastNotifyTime = -1;
	private static long delayMillis = 1 * 1000;

	/**
	 * Returns true if any activity that answers the home intent belongs to the package compared
	 * here, ignoring case. It returns false if none does.
	 */
	public static boolean isMiuiHome(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		List<ResolveInfo> localList = pm.queryIntentActivities(intent, 65536);
		Iterator<ResolveInfo> iterator = localList.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			String pkgName = iterator.next().activityInfo.packageName;
			if (pkgName.equalsIgnoreCase("com.miui.home")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The locale country is searched for as a substring of limit, e.g. "CN,US" matches "US". "CN"
	 * is used if reading the locale fails. A null or empty limit, or a locale without a country,
	 * matches nothing.
	 */
	private boolean isCountryMatch(String limit) {
		String address = "CN";
		try {
			address = this.getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
		}
		Log.d("FloatWindowService", "myaddress " + address);
		if (limit != null && limit.length() > 0 && address.length() > 0) {
			return limit.contains(address);
		} else {
			// default output
			return false;
		}

	}

	/**
	 * Creates the shared handler and refreshes online config. It then schedules
	 * UpdateServiceStarter 5 seconds later and starts this service right away. The receiver calls
	 * this when AdState.handler is null.
	 */
	public static void initAndStart(Context context) {
		Log.d("FloatWindowService", "startService");
		AdState.initHandler();
		MobclickAgent.updateOnlineConfig(context);
		AdState.handler.postDelayed(new UpdateServiceStarter(context), 5 * 1000);
		context.startService(new Intent(context, UpdateWindowService.class));
	}

	/**
	 * Does nothing unless the click URL is non-empty and the notify text contains ';'. The text is
	 * split on ';', so "Title;Body-Name" gives title "Title", text summary + "Body-Name" and
	 * displayName "Name".
	 */
	final void showNotification() {
		adUrl = AdConstants.getUrlClickLink(this);
		String rawNotifyText = AdConstants.getNotifyContent(this);
		if (!(adUrl.length() == 0 || !rawNotifyText.contains(";"))) {
			// Incremented before use, so each post gets a new id instead of replacing the previous
			// notification.
			notifyId++;
			String[] msg = rawNotifyText.split(";");
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Log.d("UpdateWindowService", "builder.setContent AD_NOTIFICATION_ID");
			Intent intent = new Intent(clickAction);
			intent.putExtra("id", notifyId);
			// Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent,
			// and its "id" extra is replaced by the newest notifyId.
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The legacy constructor is used only below API 11 when there is a body part.
			// Otherwise the builder path runs, even on old versions.
			if ((android.os.Build.VERSION.SDK_INT < 11) && (msg.length > 1)) {
				notification = new Notification(adInfo.adId, msg[0], System
						.currentTimeMillis());
				notification.setLatestEventInfo(this, msg[0], adInfo.summary
						+ msg[1], pi);
			} else {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				// Stored in the field so the receiver's click handling can open the URL directly
				// for this launcher.
				isMiuiLauncher = isMiuiHome(this);
				if (!isMiuiLauncher) {
					builder.setSmallIcon(adInfo.adId);
					builder.setContentIntent(pi);
					if (msg.length > 0) {
						builder.setContentTitle(msg[0]);
					}
					if (msg.length > 1) {
						builder.setContentText(adInfo.summary + msg[1]);
						int pos = msg[1].indexOf('-');
						if (pos >= 0) {
							adInfo.displayName = msg[1].substring(pos + 1);
						}
					} else {
						if (msg.length == 1) {
							builder.setContentText(adInfo.summary);
						}
					}
					// A summary longer than 4 characters is cut to its first 2, so "Weather"
					// becomes "We". A summary of 4 or fewer characters is kept whole.
					builder.setSubText(adInfo.summary.length() > 4 ? adInfo.summary.substring(
							0, 2) : adInfo.summary);
					if(adInfo.summary.contains("Google")){
						builder.setSubText("Google");
					}
				} else {
					// MIUI launcher: use a custom layout for the notification
					RemoteViews remoteViews = new RemoteViews(getPackageName(),
							R.layout.mi_notification_);

					remoteViews.setImageViewResource(R.id.imageView_mi,
							adInfo.adId);
					if (msg.length > 0) {
						remoteViews.setTextViewText(R.id.textViewMi0, msg[0]);
					}
					if (msg.length > 1) {
						remoteViews.setTextViewText(R.id.textViewMi1, adInfo.summary
								+ msg[1]);
						int pos = msg[1].indexOf('-');
						if (pos >= 0) {
							adInfo.displayName = msg[1].substring(pos + 1);
						}
					}
					builder.setSmallIcon(adInfo.adId);
					builder.setContent(remoteViews);
					builder.setContentIntent(pi);
				}
				notification = builder.build();
			}
			// Applies to both paths: default sound and lights, plus the title as ticker text when
			// one exists.
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
			if(msg.length > 0)
				notification.tickerText = msg[0];
			notificationManager.notify(notifyId, notification);
			MobclickAgent.onEvent(this,
					"eventid_noti");
		}

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("UpdateWindowService", "onCreate");
		String val = System.currentTimeMillis() + "";
		try {
			// Uses the last three digits of the millisecond clock, e.g. ...1234567 gives
			// "noti.clicked567".
			clickAction = "noti.clicked" + val.substring(val.length() - 3);
			// Adds a random 0 to 19 to the base of 49, so ids start between 49 and 68.
			notifyId = notifyId + (int) (Math.random() * 20);
		} catch (Exception e) {
		}
		// 注册广播接收者
		receiver = new NotificationReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(clickAction);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("stop_down");
		filter.setPriority(1000);
		registerReceiver(receiver, filter);
		SharedPreferences sp = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		// Seeded only on first run. After that, isTimestampStale compares against the first
		// service start until something else rewrites the value.
		if (!sp.contains("timestamp")) {
			sp.edit().putLong("timestamp", System.currentTimeMillis()).commit();
		}
		// The default "," makes the first appended id produce ",id,", which matches the lookup
		// pattern.
		notifiedAdIds = sp.getString("beenNotifyAdIds", ",");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreate so it does not outlive the service.
		unregisterReceiver(receiver);
		Log.d("FloatWindowService", "onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("onStartCommand", "onStartCommand");
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	static void updateOnlineConfig(Context context) {
		MobclickAgent.updateOnlineConfig(context);
	}

	/**
	 * Returns true only the first time a non-zero online notify id is seen. It then appends and
	 * persists the id, so the next call with the same id returns false. An id of 0 returns false.
	 */
	final boolean checkNotifiedAdId() {
		SharedPreferences sp = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		int id = AdConstants.getNotifyId(this);
		if (id != 0) {
			if (notifiedAdIds.contains("," + id + ",")) {
				return false;
			} else {
				notifiedAdIds += (id + ",");
				sp.edit().putString("beenNotifyAdIds", notifiedAdIds).commit();
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Checks the timestamp in the preference against the online time.
	 * </p>
	 * 
	 * @return true if no timestamp is stored or the stored timestamp is older
	 *         than the online time.
	 */
	final boolean isTimestampStale() {
		boolean result = true;
		SharedPreferences sp = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		if (sp.contains("timestamp")) {
			Long mytime = sp.getLong("timestamp", 0);// default timestamp is
														// zero
			Long timebefore = AdConstants.getTimeBefore(this);
			Log.d("FloatWindowService", "mytime" + mytime + "online_time_before"
					+ timebefore);
			// Stale only when the stored time is strictly earlier than the online cutoff. Stored
			// 1000 against a cutoff of 1000 gives false.
			if (mytime >= timebefore) {
				result = false;
			}
		}
		return result;
	}

	final boolean isAreaAllowed() {
		String location = AdConstants
				.getLocation(this);
		// The online value "all" skips the country check. Any other value is matched against the
		// locale country by isCountryMatch.
		if (location.equals("all")) {
			return true;
		} else {
			return isCountryMatch(location);
		}
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as offline.
		if ((info != null) && (info.isConnected())) {
			Log.d("service getNetworkState", "getNetworkState true");
			return true;
		} else {
			Log.d("service getNetworkState", "getNetworkState false");
			return false;
		}
	}
}
