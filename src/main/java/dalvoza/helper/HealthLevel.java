/*
 * Verdicts that UsageTracker.evaluateHealth returns from frequency values.
 */
package dalvoza.helper;

public enum HealthLevel {
	BETTER, WORSE, HEALTHY, NEAR_HEALTHY, NEAR_MORBIDITY, MORBIDITY
}
