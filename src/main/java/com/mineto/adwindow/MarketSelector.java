/*
 * Picks which app market entry to use on a device. A fixed list is built once, in priority order.
 * Selection first tries a configured package name, then falls back to the first listed entry whose
 * title matches an installed package. Matching is by substring, not equality.
 */
package com.mineto.adwindow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarketSelector {

	public static ArrayList markets;

	/**
	 * If an installed package contains the configured name, returns the entry whose title contains
	 * it, or null when none does. The two shopping package names give null when not installed; any
	 * other name falls through to the list scan.
	 */
	public static AdInfo selectMarket(Context context) {
		initMarkets();
		String specialIconName = AdConstants.getNotifyIconName(context);
		if (isInstalled(specialIconName, context)) {
			return findMarketByPackage(specialIconName);
		} else if ("com.taobao.taobao".equals(specialIconName)
				|| "com.jingdong.app.mall".equals(specialIconName)) {
			return null;
		}
		return findInstalledMarket(context);
	}

	private static AdInfo findMarketByPackage(String packageStr) {
		Iterator iterator = markets.iterator();
		while (iterator.hasNext()) {
			AdInfo item = (AdInfo) iterator.next();
			if (item.title.contains(packageStr)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Built only on the first call; later calls keep the existing list, whose order sets the
	 * fallback priority.
	 */
	public static void initMarkets() {
		if (markets == null) {
			markets = new ArrayList();
			markets.add(new AdInfo(R.drawable.i360,
					"com.qihoo.appstore", "360"));
			markets.add(new AdInfo(R.drawable.huawei,
					"com.huawei.appmarket", "华为应用"));
			markets.add(new AdInfo(R.drawable.qqdownloader_no,
					"com.tencent.android.qqdownloader", "应用宝"));
			markets.add(new AdInfo(R.drawable.bd_no,
					"com.baidu.appsearch", "百度手机助手"));
			markets.add(new AdInfo(R.drawable.mm_icon,
					"com.aspire.mm", "MM商场"));
			markets.add(new AdInfo(R.drawable.mi_n,
					"com.xiaomi.market", "小米商店"));
			markets.add(new AdInfo(R.drawable.wandou_no,
					"com.wandoujia.phoenix2", "豌豆荚"));
			markets.add(new AdInfo(R.drawable.android_no,
					"com.hiapk.marketpho", "安卓市场"));
			markets.add(new AdInfo(R.drawable.anzhi_no,
					"cn.goapk.market", "安智"));
			markets.add(new AdInfo(R.drawable.taobao_icon,
					"com.taobao.taobao", "淘宝", true));
			markets.add(new AdInfo(R.drawable.jd, "com.jingdong.app.mall",
					"京东商城", true));
			markets.add(new AdInfo(R.drawable.gp,
					"com.android.vending", "Google Play Store"));
			markets.add(new AdInfo(R.drawable.hyb,
					"protect.eye", "护眼宝"));
			markets.add(new AdInfo(R.drawable.gp,
					"unknown", "Google Play Store"));			
		}
	}

	/**
	 * Substring test: a name like a.b also matches an installed package a.b.c. The installed list
	 * is fetched anew on each call.
	 */
	public static boolean isInstalled(String pkgName, Context context) {
		boolean installed = false;
		PackageManager packageManager = context
				.getPackageManager();
		List pinfo = packageManager
				.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (((PackageInfo) pinfo.get(i)).packageName
					.contains(pkgName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	/**
	 * Checks entries in list order, so with several markets installed the earliest listed one
	 * wins; each check refetches the package list.
	 */
	private static AdInfo findInstalledMarket(Context context) {		
		Iterator iterator = markets.iterator();
		while (iterator.hasNext()) {
			AdInfo item = (AdInfo) iterator.next();
			if (isInstalled(item.title, context)) {
				return item;
			}
		}
		return null;
	}

}
