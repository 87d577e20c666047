package com.mineto.adwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.notification.progress.NotificationDownloadService;
import com.notification.progress.download.DownloadCanceller;
import com.umeng.analytics.MobclickAgent;

/**
 * Broadcast receiver, registered by UpdateWindowService, that drives the notification ad flow from
 * system events. Screen-off refreshes online config and reselects the ad. Screen-on and every
 * third connectivity change either start the service machinery when the shared handler is missing,
 * or show a notification once the gating checks pass. A notification click opens the ad URL or
 * starts a download service, and "stop_down" cancels a download by id. Any exception is caught and
 * ignored, so a failing step ends only that broadcast.
 */
class NotificationReceiver extends BroadcastReceiver {

final UpdateWindowService service;

	NotificationReceiver(UpdateWindowService updateWindowService) {
	this.service = updateWindowService;
}

	/**
	 * Counts connectivity broadcasts over this receiver's lifetime. The counter is checked after
	 * incrementing, so only the 3rd, 6th, 9th and so on do any work.
	 */
	private int connectivityCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				service.updateOnlineConfig(context);
				UpdateWindowService.adInfo = MarketSelector.selectMarket(context);
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				Log.d("UpdateWindowService",
						"timer.scheduleAtFixedRate(new RefreshTask(), 0L, tick)");
				if (AdState.handler == null) {
					service.initAndStart(context);
				} else {
					// The checks stop at the first false. checkNotifiedAdId stores the ad id when
					// it returns true, so a later area or timestamp failure still leaves the id
					// marked as notified.
					if (service.isNetworkConnected() && service.checkNotifiedAdId()
							&& service.isAreaAllowed() && service.isTimestampStale()) {
						// adInfo can be null when no market was selected. In that case no
						// notification is built.
						if (UpdateWindowService.adInfo != null) {
							service.showNotification();
						}
					}
				}
			} else if (service.clickAction.equals(intent.getAction())) {
				if (UpdateWindowService.adInfo != null) {
					if (UpdateWindowService.adInfo.isBanner || service.isMiuiLauncher
							|| service.adUrl.contains("market://")) { //Just open the uri if it is a banner ad.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						browserIntent.setData(Uri.parse(service.adUrl.trim()));
						// NEW_TASK is required because the activity is started from a service
						// context rather than from an activity.
						browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							service.startActivity(browserIntent);
						} catch (Exception ex) {
						}
					} else {
						Intent downloadIntent = new Intent(service,
								NotificationDownloadService.class);
						// Uses the id carried by the clicked notification, falling back to the
						// service's current notifyId if the extra is absent.
						downloadIntent.putExtra("id", intent.getIntExtra("id",service.notifyId));
						downloadIntent.putExtra("iconId", UpdateWindowService.adInfo.adId);
						downloadIntent.putExtra("appName", UpdateWindowService.adInfo.displayName);
						downloadIntent.putExtra("url", service.adUrl.trim());
						service.startService(downloadIntent);
					}
					MobclickAgent.onEvent(context,
							"eventid_noti_enter");
				}

			} else if (ConnectivityManager.CONNECTIVITY_ACTION
					.equals(intent.getAction())) {
				Log.d("UpdateWindowService", "Try to notify");
				connectivityCount++;
				if (connectivityCount % 3 == 0) {
					if (AdState.handler == null) {
						service.initAndStart(context);
					} else {
						if (service.isNetworkConnected()) {
							service.updateOnlineConfig(context);
							if (service.checkNotifiedAdId() && service.isAreaAllowed() && service.isTimestampStale()) {
								// Unlike the screen-on path, the ad is reselected here only after
								// the id, area and timestamp checks pass.
								UpdateWindowService.adInfo = MarketSelector.selectMarket(context);
								if (UpdateWindowService.adInfo != null) {
									service.showNotification();
								}
							}

						}
					}
				}
			} else if ("stop_down".equals(intent
					.getAction())) {
				// -1 is passed when the intent carries no id.
				DownloadCanceller.cancel(intent.getIntExtra("id", -1));
			}
		} catch (Exception exception) {

		}
	}
}
