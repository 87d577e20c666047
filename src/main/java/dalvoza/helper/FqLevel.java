/*
 * Frequency bands that UsageTracker.getFqLevel picks from a frequency value.
 */
package dalvoza.helper;

public enum FqLevel {
	HIGHT_FQ, NEAR_HIGHT_FQ, MID_FQ, GOOD_FQ
}
