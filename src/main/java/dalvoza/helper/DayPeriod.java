/*
 * Day-part preference results that UsageTracker.getDayPeriod picks from usage minutes.
 */
package dalvoza.helper;

public enum DayPeriod {
	MIDNIGHT_TIME, DAY_TIME, NIGHT_TIME, ALL_DAY, NORMAL
	/**
	 * 深夜、白天、夜晚、全天、无明显偏好
	 */
}
