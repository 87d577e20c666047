/*
 * Lists the ways showAdByPolicy decides whether an ad view stays visible.
 */
package com.mineto.adwindow;

public enum ShowPolicy {
	/**
	 * 只出现一次
	 */
	SHOW_ONCE,
	/**
	 * 点击以后不在出现
	 */
	DONT_SHOW_AFTER_CLICKED,
	/**
	 * 完成以后不在出现
	 */
	DONT_SHOW_AFTER_COMPLETED,
	/**
	 * 一直出现（忽略参数）
	 */
	ALWAYS_SHOW
}
