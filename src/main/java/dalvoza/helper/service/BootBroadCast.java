/*
 * Handles system and app broadcasts. It starts the float window service after boot or media mount,
 * records a flag for the sleep helper action, and posts a share notification when connectivity
 * changes or on request. Boot is handled at most once per process through a static flag, while
 * media mount is handled each time. Before the service starts, a stored filter count above 50 is
 * lowered to 30, and clean mode is taken from the "bootAuto" preference. In clean mode,
 * checkShareTimes counts starts toward a share threshold, and posting the share notification
 * resets that count.
 */
package dalvoza.helper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mineto.activity.ShareActivity;

import dalvoza.helper.R;
import dalvoza.helper.SharePicActivity;

public class BootBroadCast extends BroadcastReceiver {
	/**
	 * Static, so it outlives each receiver instance for the life of the process and keeps a
	 * repeated BOOT_COMPLETED from starting the service again.
	 */
	private static boolean bootHandled = false;
	
	/**
	 * Loaded in onReceive, and the private helpers rely on it being set there first.
	 */
	SharedPreferences prefs;
	private Context context;

	private void saveFilterCount(int rate, Context context) {
		Log.d("ConfigActivity", "save " + rate);
		prefs.edit().putInt("filtercount", rate).commit();
	}
	
	/**
	 * Returns 45 when the filter is off ("state" is false) or no count is stored, and otherwise
	 * returns the stored value.
	 */
	private int getFilterCount(Context context) {
		if (!prefs.getBoolean("state", true)) {
			return 45;
		}
		if (!prefs.contains("filtercount")) {
			return 45;
		}
		return prefs.getInt("filtercount", 45);
	}
	
	/**
	 * If reading the locale fails, it falls back to "CN", so an error counts as a match. The
	 * country code is matched by substring: "TW" gives true and "US" gives false.
	 */
	private boolean isChinaLocale(Context context) {
		String locale = "CN";
		try {
			locale = context.getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
		}
		
		return locale.contains("TW") || locale.contains("HK") || locale.contains("CN");
	}
	
	/**
	 * No active network, or one that is not connected, gives false.
	 */
	private boolean isNetworkConnected(Context context) {
	    ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    boolean ret;
	    NetworkInfo info = mgr.getActiveNetworkInfo();
	    if (info == null || !info.isConnected()) {
	    	Log.d("BootBroadCast getNetworkState", "getNetworkState false");
	        ret = false;
	    } else {
	    	Log.d("BootBroadCast getNetworkState", "getNetworkState true");
	        ret = true;
	    }
	    return ret;
	}
	
    /**
     * Posts notification id 3. Tapping it opens SharePicActivity in a new task and dismisses the
     * notification. Afterwards "times" is set to -7, "never_auto_share" is stored so
     * checkShareTimes stops counting, and the shown flag is cleared so the next connectivity
     * change does not post it again.
     */
    private void showShareNotification(Context context) {
        String noticeTitle = context.getString(R.string.share_with_others); 
 
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(R.drawable.small_icon);
        builder.setContentTitle(noticeTitle);
        builder.setContentText(context.getResources().getString(R.string.topreming));
        builder.setSubText(context.getResources().getString(R.string.app_name));
        Notification notification = builder.build();

	  	Intent mIntent = new Intent(context, SharePicActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  	mIntent.setAction(Intent.ACTION_MAIN);
	  	mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    // With FLAG_UPDATE_CURRENT, a matching PendingIntent with request code 0 is reused and its
	    // extras are replaced.
	    PendingIntent pending = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	    notification.contentIntent = pending;
        notification.tickerText = noticeTitle;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(3, notification);
        
		prefs.edit().putInt("times", -7).commit();
		prefs.edit().putBoolean("never_auto_share", true).commit();
		ShareActivity.sharePicShown = false;
    }
	
	 /**
	  * Counts only while "never_auto_share" is absent. If the count equals the threshold and the
	  * locale matches, the share flag is raised. Below the threshold the count rises by one, for
	  * example threshold 5 and times 3 gives 4. At or above the threshold in another region,
	  * nothing changes.
	  */
	 public void checkShareTimes(Context context) {
		 SharedPreferences shared = context.getSharedPreferences("user_info", 0);
		 int times = shared.getInt("times", 0);
		if (!shared.contains("never_auto_share")) {
			if (ShareActivity.shareThreshold == times && isChinaLocale(context)) {
				ShareActivity.sharePicShown = true;
			} else if (ShareActivity.shareThreshold > times){
				shared.edit().putInt("times", (times + 1)).commit();
			}
		}
	 }
	@Override
	public void onReceive(Context context, Intent startIntent) {
		Log.d("BootBroadCast", "onReceive" + startIntent.getAction());
		this.context = context;
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		boolean isBootReceiver = "android.intent.action.BOOT_COMPLETED".equals(startIntent.getAction()); 
		
		// BOOT_COMPLETED passes only while bootHandled is false, but MEDIA_MOUNTED passes every
		// time it arrives.
		if((!bootHandled && isBootReceiver) 
				|| "android.intent.action.MEDIA_MOUNTED".equals(startIntent.getAction())) {
			bootHandled = true;
			// A stored count above 50 is pulled down to 30: 60 becomes 30, while 50 stays 50.
			if (getFilterCount(context) > 50) {
				saveFilterCount(30, context);
			}

			// Clean mode is the inverse of "bootAuto", which defaults to true, so clean mode
			// defaults to off. It is saved as "tempCleanMode" before the service is started.
			FloatWindowService.cleanMode = !prefs.getBoolean("bootAuto", true);
			prefs.edit().putBoolean("tempCleanMode", FloatWindowService.cleanMode).commit();
			FloatWindowService.startFloatWindow(context);
			if (FloatWindowService.cleanMode) {
				checkShareTimes(context);
			}
		} else if ("sleep.helper".equals(startIntent.getAction())) {
			// Records that the sleep helper action arrived. SleepHelperClickListener clears this
			// flag when its launch fails.
			prefs.edit().putBoolean("sleep.helper", true).commit();
		} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(startIntent.getAction()) 
				|| "notify.sharepic".equals(startIntent.getAction())) {
		    // Posts only after checkShareTimes has raised the flag and a network is connected. Any
		    // exception while building or posting is caught and dropped.
		    if (ShareActivity.sharePicShown && isNetworkConnected(context)) {
		    	try {
		    		showShareNotification(context);
		    	} catch (Exception e) {
		    		
		    	}
		    }
		}
	}

}
