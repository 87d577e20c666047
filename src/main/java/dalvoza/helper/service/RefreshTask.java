package dalvoza.helper.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.TimerTask;

/**
 * One tick every timerPeriod ms while the screen is on: fills the fatigue gauge, counts the
 * foreground app's seconds and has the service's handler refresh the views.
 */
class RefreshTask extends TimerTask {
	final FloatWindowService service;
	/**
	 * Off while resting, so the gauge stops filling.
	 */
	boolean enabled = true;
	/**
	 * Ticks left that refresh the notification's gauge even while disabled.
	 */
	int warmupTicks = 0;

	RefreshTask(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void run() {
		boolean refresh = warmupTicks > 0;
		if (refresh) {
			warmupTicks--;
		}
		if (enabled) {
			int saved = (int) FloatWindowService.progress;
			// 200 / tiredRate points a minute: saveTiredProgress counts a point as tiredRate / 200
			// minutes, so 120 fills the gauge in an hour.
			FloatWindowService.progress = Math.min(100, FloatWindowService.progress
					+ 200 / FloatWindowService.tiredRate * FloatWindowService.timerPeriod / 60000);
			// The gauge is stored as a whole number, so it is written when that changes.
			if ((int) FloatWindowService.progress != saved) {
				service.saveProgress();
			}
			countForegroundApp();
			refresh = true;
		}
		if (refresh && service.handler != null) {
			// 1 asks TimeHandler to run updateProgress, which touches views, on the main thread.
			service.handler.sendEmptyMessage(1);
		}
	}

	private void countForegroundApp() {
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) service
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return;
		}
		String packageName = tasks.get(0).topActivity.getPackageName();
		// The seconds counted so far belong to the app that was in front until now.
		if (FloatWindowService.pendingText != null && !packageName.equals(FloatWindowService.pendingText)) {
			FloatWindowService.saveFilterRecord(service.getApplicationContext());
		}
		FloatWindowService.pendingText = packageName;
		FloatWindowService.pendingCount += FloatWindowService.timerPeriod / 1000;
	}
}
