/*
 * Plain holder for an ad's id, title, summary and banner flag; both constructors set displayName
 * to the summary, replacing its default.
 */
package com.mineto.adwindow;

public class AdInfo {
	public int adId;
	public String title;
	public String summary;
	public String displayName = "最新app";
	public boolean isBanner = false;

	public AdInfo(int id, String zh, String en) {
		adId = id;
		title = zh;
		summary = en;
		displayName = en;
	}

	public AdInfo(int id, String zh, String en, boolean isBan) {
		adId = id;
		title = zh;
		summary = en;
		isBanner = isBan;
		displayName = en;
	}
}
