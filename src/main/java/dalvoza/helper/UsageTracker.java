/*
 * Turns screen-on and screen-off times into the statistics kept by AnalyseDatabase, and classifies
 * them. updateTime feeds tryGetFqSample, which averages the gaps between calls and saves each
 * finished average in minutes. startTime and stopTime bracket a usage period, whose minutes
 * recordUsingTime adds to a part of the day. One lazily created instance holds all run state, so
 * progress carries across callers.
 */
package dalvoza.helper;

import android.text.format.Time;
import android.util.Log;

public class UsageTracker {
	/**
	 * isLevel1 to isLevel4 split any int into four bands: up to 15, 16 to 30, 31 to 50, and above
	 * 50.
	 */
	final int level1Limit = 15;
	final int level2Limit = 30;
	final int level3Limit = 50;
	final int maxLimit = 9999999;

	int sampleCount = 0;
	int sampleSum = 0;
	Time time;
	long lastSampleTime = 0;
	long lastPeriodTime = 0;

	private int ignoreCount=0;
	static UsageTracker instance = null;

	private UsageTracker() {
		time = new Time();
	}

	public static UsageTracker getInstance() {
		if (null == instance) {
			instance = new UsageTracker();
		}
		return instance;
	}

	private boolean allInRange(float start0, float start1, float end0, float end1, float min, float max) {
		return start0 > min && start0 < max && start1 > min && start1 < max && end0 > min && end0 < max && end1 > min
				&& end1 < max;
	}

	/**
	 * 以两次调用的间隔作为使用频率样本，异常间隔会被丢弃或单独保存。
	 * 
	 * @return 保存的样本值（分钟），未保存时为-1
	 */
	public int tryGetFqSample(long currTime, AnalyseDatabase analyseDatabase) {
		int timeLength = -1;
		long newSample = currTime - lastSampleTime;

		int theFqValue = 0;
		if (lastSampleTime == 0 || newSample > (10 * 60 * 60 * 1000)) {// 首次使用或间隔超过10小时则重置
			lastSampleTime = currTime;
			sampleCount = 0;
			sampleSum = 0;
		} else {
			lastSampleTime = currTime;
			if(sampleCount==0){
				ignoreCount = 0;
			}
			// theFqValue is the running average gap in ms; it stays 0 with no samples, so the
			// first gap after a restart is always accepted.
			if (sampleCount > 0) {
				theFqValue = sampleSum / sampleCount;
			}

			// A gap at least 16 times the average, or at most a sixteenth of it, is an outlier:
			// with a 60,000 ms average, 960,000 or 3,750 qualify.
			if (sampleCount > 0 && (newSample >= theFqValue * 16 || newSample <= theFqValue / 16)) {
				// Enough data already means over 3,000,000 ms with 2 or more gaps, or over 200,000
				// ms with 5 or more; the average is saved and the outlier dropped.
				if ((sampleSum > (3000000) && sampleCount >= 2) || (sampleSum > (200000) && sampleCount > 4)) {
					sampleCount = 0;
					sampleSum = 0;
					timeLength = theFqValue / 60000;
					analyseDatabase.saveSample(timeLength);
					Log.d("ham", "try2GetFQSample4ScreenOn meet bad data and sssssave the data getted before" + timeLength);
				} else {
					// One outlier per run is tolerated when at least 3 gaps summing 300,000 ms
					// exist: it is offered to saveIgnoreSample and the run continues.
					if(ignoreCount < 1 && sampleCount >= 3 && sampleSum >=300000){
						saveIgnoreSample(newSample,analyseDatabase);
						ignoreCount++;
						Log.d("ham", "try2GetFQSample4ScreenOn meet bad data and ignore the current data ignoreTimes" + ignoreCount);
						return -1;
					}
					// Otherwise the outlier, raised to at least the average, is offered to
					// saveIgnoreSample and the run restarts.
					newSample = newSample > theFqValue ? newSample : theFqValue;
					saveIgnoreSample(newSample,analyseDatabase);
					sampleCount = 0;
					sampleSum = 0;
					ignoreCount = 0;
					Log.d("ham", "try2GetFQSample4ScreenOn meet bad data and ignoreeeee the data getted before");
				}
			} else {
				sampleSum += newSample;
				++sampleCount;
				if ((sampleSum > (3000000) && sampleCount >= 2) || (sampleSum > (200000) && sampleCount > 4)) {
					// Example: gaps of 1,800,000 and 1,500,000 ms sum past 3,000,000, so 1,650,000
					// ms becomes a 27-minute sample.
					timeLength = sampleSum / sampleCount;// duration
					timeLength = timeLength / 60000;
					sampleCount = 0;
					sampleSum = 0;
					analyseDatabase.saveSample(timeLength);
					Log.d("ham", "try2GetFQSample4ScreenOn save good sample" + timeLength);
				}
			}
		}
		return timeLength;
	}

	public HealthLevel evaluateHealth(int last2DayFq, int last7DayFq, int lastEvaResultFq, int theFqValue) {// 先比较与上次评估的变化，再按近2天和近7天的频率分级
		// A negative value on either side skips the comparison; otherwise a change of more than 25
		// decides before the band table does.
		if (!((lastEvaResultFq < 0) || (theFqValue < 0))) {
			if ((theFqValue - lastEvaResultFq) > 25) {
				return HealthLevel.WORSE;
			} else if ((lastEvaResultFq - theFqValue) > 25) {
				return HealthLevel.BETTER;
			}
		}

		// Each int falls in exactly one band, so one of the sixteen pairs always matches:
		// last2DayFq 20 with last7DayFq 40 gives NEAR_MORBIDITY.
		if (isLevel1(last2DayFq) && isLevel1(last7DayFq)) {
			return HealthLevel.HEALTHY;
		} else if (isLevel1(last2DayFq) && isLevel2(last7DayFq)) {
			return HealthLevel.NEAR_HEALTHY;
		} else if (isLevel1(last2DayFq) && isLevel3(last7DayFq)) {
			return HealthLevel.NEAR_HEALTHY;
		} else if (isLevel1(last2DayFq) && isLevel4(last7DayFq)) {
			return HealthLevel.NEAR_MORBIDITY;
		} else if (isLevel2(last2DayFq) && isLevel1(last7DayFq)) {
			return HealthLevel.HEALTHY;
		} else if (isLevel2(last2DayFq) && isLevel2(last7DayFq)) {
			return HealthLevel.NEAR_HEALTHY;
		} else if (isLevel2(last2DayFq) && isLevel3(last7DayFq)) {
			return HealthLevel.NEAR_MORBIDITY;
		} else if (isLevel2(last2DayFq) && isLevel4(last7DayFq)) {
			return HealthLevel.NEAR_MORBIDITY;
		} else if (isLevel3(last2DayFq) && isLevel1(last7DayFq)) {
			return HealthLevel.HEALTHY;
		} else if (isLevel3(last2DayFq) && isLevel2(last7DayFq)) {
			return HealthLevel.NEAR_HEALTHY;
		} else if (isLevel3(last2DayFq) && isLevel3(last7DayFq)) {
			return HealthLevel.NEAR_MORBIDITY;
		} else if (isLevel3(last2DayFq) && isLevel4(last7DayFq)) {
			return HealthLevel.MORBIDITY;
		} else if (isLevel4(last2DayFq) && isLevel1(last7DayFq)) {
			return HealthLevel.HEALTHY;
		} else if (isLevel4(last2DayFq) && isLevel2(last7DayFq)) {
			return HealthLevel.NEAR_MORBIDITY;
		} else if (isLevel4(last2DayFq) && isLevel3(last7DayFq)) {
			return HealthLevel.MORBIDITY;
		} else if (isLevel4(last2DayFq) && isLevel4(last7DayFq)) {
			return HealthLevel.MORBIDITY;
		} else {
			return HealthLevel.NEAR_MORBIDITY;
		}
	}

	public DayPeriod getDayPeriod(float timeMorning, float timeAfternoon, float timeNight, float timeMidNight) {
		float timeSum = timeMorning + timeAfternoon + timeNight + timeMidNight;
		// Night plus midnight reaching two thirds of the total picks the later part, with ties
		// going to MIDNIGHT_TIME. All zeros give NaN, which fails every test and yields NORMAL.
		if (timeSum / (timeNight + timeMidNight) < 1.5) {
			if (timeMidNight >= timeNight) {
				return DayPeriod.MIDNIGHT_TIME;
			} else {
				return DayPeriod.NIGHT_TIME;
			}
		} else if ((timeMorning + timeAfternoon) / timeSum > 0.75) {
			return DayPeriod.DAY_TIME;
		} else if (allInRange(timeMorning, timeAfternoon, timeNight, timeMidNight, timeSum / 6, timeSum / 2)) {
			return DayPeriod.ALL_DAY;
		} else {
			return DayPeriod.NORMAL;
		}
	}

	public void setLastPeriodTime(long time) {
		this.lastPeriodTime = time;
	}

	/**
	 * Screen on: a usage period starts.
	 */
	public void startTime(long time) {
		setLastPeriodTime(time);
	}

	/**
	 * Screen off: the period's minutes go to its part of the day.
	 */
	public int stopTime(long time, AnalyseDatabase analyseDatabase) {
		return recordUsingTime(time, analyseDatabase);
	}

	/**
	 * The screen has stayed on since time: that screen-on counts as a use-frequency sample.
	 */
	public int updateTime(long time, AnalyseDatabase analyseDatabase) {
		return tryGetFqSample(time, analyseDatabase);
	}

	boolean isLevel1(int fqValue) {
		return fqValue <= level1Limit;
	}
	public void saveIgnoreSample(long duration,AnalyseDatabase analyseDatabase){
		// Only durations strictly between 10,000,000 and 17,000,000 ms are saved, scaled to 60 to
		// 101: 12,000,000 becomes 72.
		if(duration>(10000000)&&duration<(17000000)){
			duration = 60*duration/10000000;
			Log.d("ham","try2SaveIgnoreSample"+(int)duration);
			analyseDatabase.saveSample((int)duration);
		}
	}
	

	boolean isLevel2(int fqValue) {
		return fqValue <= level2Limit && fqValue > level1Limit;
	}

	public int recordUsingTime(long currTime, AnalyseDatabase analyseDatabase) {
		int timeLength = -1;
		// Measures from lastPeriodTime; a stop without a new start measures from the earlier
		// start.
		long duration = currTime - lastPeriodTime; // ms
		if (duration > 100000 && duration < (30000000)) {// 100s-500min

			// The part of the day comes from the clock when the period ends, not when it started.
			time.setToNow();
			int theTimeZoon;// 1:6h--12h 2:12h-18h 3:18h--24h 4:0h-6h

			int hour = time.hour;
			if (hour >= 6 && hour < 12) {
				theTimeZoon = 1;
			} else if (hour >= 12 && hour < 18) {
				theTimeZoon = 2;
			} else if (hour >= 18 && hour <= 23) {
				theTimeZoon = 3;
			} else {
				theTimeZoon = 4;
			}

			// The long division truncates before rounding: 179,999 ms gives 2 minutes.
			timeLength = Math.round(duration / (1000 * 60));
			analyseDatabase.saveUsingTime(theTimeZoon, timeLength);
		}
		return timeLength;
	}


	boolean isLevel3(int fqValue) {
		return fqValue <= level3Limit && fqValue > level2Limit;
	}

	boolean isLevel4(int fqValue) {
		return fqValue > level3Limit;
	}

	public FqLevel getFqLevel(int fqValue) {
		FqLevel temp = FqLevel.GOOD_FQ;
		// Zero, negatives and values above 50 stay GOOD_FQ: 8 is HIGHT_FQ, 30 is MID_FQ and -1 is
		// GOOD_FQ.
		if (fqValue > 0 && fqValue <= 10) {
			temp = FqLevel.HIGHT_FQ;
		} else if (fqValue > 10 && fqValue <= 25) {
			temp = FqLevel.NEAR_HIGHT_FQ;
		} else if (fqValue > 25 && fqValue <= 50) {
			temp = FqLevel.MID_FQ;
		}
		return temp;
	}
}
