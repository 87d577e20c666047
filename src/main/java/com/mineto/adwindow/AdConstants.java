/*
 * Holds app-wide static settings and default share texts, and reads remote parameters through the
 * Umeng MobclickAgent online config. Each getter asks for one named parameter and falls back when
 * the answer is null or empty. Some getters fall back to a fixed default. The notify and location
 * getters instead keep the last non-empty value in a static cache field, so a later empty answer
 * returns the earlier one. Every getter needs a Context because the Umeng lookup takes one.
 */
package com.mineto.adwindow;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class AdConstants {
	/**
	 * 微信appid
	 */
	public static String wxAppId = "YOUR_WECHAT_APP_ID";
	/**
	 * 微信分享的默认文字
	 */
	public static String wxShareText = "安卓护眼宝过滤有害光线" +

			" http://m.app.so.com/detail/index?pname=protect.eye&id=1585644";
  
	/**
	 * Facebook分享的默认文字
	 */
	public static String fbShareText = "安卓護眼寶過濾有害光 https://play.google.com/store/apps/details?id=protect.eye";

	/**
	 * 其他分享的默认文字
	 */
	public static String otherShareText = "android Eye Protection filter unsafe light! https://play.google.com/store/apps/details?id=protect.eye";
	/**
	 * 分享的提示
	 */
	public static String shareHint = "【分享】请点我下载免费使用";
	public static int adDisplayCount = 0;

	public static int adClickCount = 0;

	public static int adCompleteCount = 0;

	public static int adSkipCount = 0;

	public static boolean isDebugMode = false;// defaults to false

	public static boolean isEnabled = true;

	public static float minDistance = 99999;

	public static boolean isNotifyEnabled = true;

	public static int notifyIdFallback = 0;
	/**
	 * Last non-empty id read by getNotifyId; it stays 0 until a remote value arrives once.
	 */
	public static int notifyIdCache = 0;
	/**
	 * Last non-empty content read by getNotifyContent; it starts empty.
	 */
	public static String notifyContentCache = "";
	/**
	 * Returned by getNotifyIconName until a remote value replaces it; once replaced, this default
	 * is not restored.
	 */
	public static String notifyIconName = "packname";

	/**
	 * Last non-empty value read by getLocation.
	 */
	public static String locationValue = "";

	/**
	 * Turns a missing parameter into an empty string, so callers never get null.
	 */
	public static String getUrlClickLink(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"url_click_link");
		if (ruleValue == null || ruleValue.equals("")) {
			ruleValue = "";
		}
		return ruleValue;
	}

	/**
	 * Ad-free holds only when the install channel is "adFree" and the remote switch does not turn
	 * it off. A missing parameter or any value other than "0" (for example "1") returns true,
	 * while "0" returns false. Any other channel returns false without a remote lookup.
	 */
	public static boolean isAdFree(Context context) {
		String ch = AnalyticsConfig.getChannel(context);
		if ("adFree".equals(ch)) {
			String ruleValue = MobclickAgent.getConfigParams(context,
					"allow_adFree");
			if (ruleValue == null || !ruleValue.equals("0")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each non-empty answer is parsed into the cache. A missing answer returns the last cached id,
	 * which is 0 at start. A non-numeric answer lets Integer.parseInt throw NumberFormatException
	 * to the caller.
	 */
	public static int getNotifyId(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"ON_LINE_PARA_NOTIFY_ID");
		if (ruleValue != null && !ruleValue.equals("")) {
			notifyIdCache = Integer.parseInt(ruleValue);
		}
		return notifyIdCache;
	}

	public static String getNotifyContent(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"ON_LINE_PARA_NOTIFY_CONTENT");
		if (ruleValue != null && !ruleValue.equals("")) {
			notifyContentCache = ruleValue;
		}
		return notifyContentCache;
	}

	public static String getNotifyIconName(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"ON_LINE_PARA_NOTIFY_ICONNAME");
		if (ruleValue != null && !ruleValue.equals("")) {
			notifyIconName = ruleValue;
		}
		Log.d("Constants", "ON_LINE_PARA_NOTIFY_ICONNAME" + notifyIconName);
		return notifyIconName;
	}

	public static String getLocation(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"ON_LINE_PARA_LOCATION");
		if (ruleValue != null && !ruleValue.equals("")) {
			locationValue = ruleValue;
		}
		return locationValue;
	}

	/**
	 * Returns the remote value parsed as a long, or the fixed value 4444444444444L when unset.
	 * Non-numeric text throws NumberFormatException.
	 */
	public static Long getTimeBefore(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"ON_LINE_TIME_BEFORE");
		if (ruleValue == null || ruleValue.equals("")) {
			return 4444444444444L;
		}
		return Long.parseLong(ruleValue);
	}

	/**
	 * This and the next two share getters return the remote text, or the matching default share
	 * text above when the text is missing or empty.
	 */
	public static String getWxClickLink(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"on_line_para_wx_click_link");
		if (ruleValue == null || ruleValue.equals("")) {
			ruleValue = wxShareText;
		}
		return ruleValue;
	}

	public static String getOtherClickLink(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"on_line_para_other_click_link");
		if (ruleValue == null || ruleValue.equals("")) {
			ruleValue = otherShareText;
		}
		return ruleValue;
	}

	public static String getFbClickLink(Context context) {
		String ruleValue = MobclickAgent.getConfigParams(context,
				"on_line_para_fb_click_link");
		if (ruleValue == null || ruleValue.equals("")) {
			ruleValue = fbShareText;
		}
		return ruleValue;
	}
}
