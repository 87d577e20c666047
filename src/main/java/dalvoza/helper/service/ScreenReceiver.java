/*
 * Drives the service from screen and app broadcasts. Screen off stops timing, cancels the refresh
 * timer and light sensor, adds the minutes since lastTime to the usage database or else saves
 * tired progress, and drops pending time messages. Screen on restarts timing, schedules a delayed
 * time update, restarts the fixed-rate RefreshTask and re-registers the sensor. The custom actions
 * toggle the filter, the flash and the reminder, request a config close at high progress, and
 * switch clean mode or the notification display, which tears down or rebuilds the foreground
 * notification. All of this reads and writes service fields and FloatWindowService statics.
 */
package dalvoza.helper.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import java.util.Timer;

import com.mineto.adwindow.AdState;

import dalvoza.helper.AnalyseDatabase;
import dalvoza.helper.R;
import dalvoza.helper.UsageDatabase;

class ScreenReceiver extends BroadcastReceiver {
    final FloatWindowService service;

    ScreenReceiver(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
    }

    @Override
    public void onReceive(Context context2, Intent intent) {
        if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            // One timestamp feeds the stats, the rest time and the minute count, so all three
            // agree.
            long l = System.currentTimeMillis();
            service.statsManager.stopTime(l, AnalyseDatabase.getInstance(service));
            service.recordRestTime(l);
            if (service.timer != null) {
                service.timer.cancel();
                service.timer = null;
            }
            // Unregisters only on API 11 and above, the same level that gates registration on
            // screen on. Failures are ignored.
            if (service.sensorManager != null && service.sensorListener != null && android.os.Build.VERSION.SDK_INT >= 11) {
                try {
                    service.sensorManager.unregisterListener(service.sensorListener);
                } catch (Exception exception) { }
            }
            // A lastTime above 0 marks a running session. Its whole minutes are added only when
            // they come to 1 through 5: 200000 ms gives 3 minutes added, while 7 minutes adds
            // nothing. lastTime is then reset to 0.
            if (service.lastTime > 0L) {
                int j;
                j = (int)((l - service.lastTime) / 60000L);
                Log.d("FloatWindowService", (new StringBuilder("ACTION_SCREEN_OFF")).append(j).toString());
                if (j > 0 && j < 6) {
                    UsageDatabase.getInstance(service.getApplicationContext()).addMinutes(service.currentWeek, service.dayOfWeek, j);
                }
                service.lastTime = 0L;
            } else {
                service.saveTiredProgress();
            }
            service.updateDay();
            if (service.handler != null) {
                // Drops the delayed what-0 time message that was posted on screen on, if it has
                // not been delivered yet.
                service.handler.removeMessages(0);
            }
            service.forceRemind = true;
        } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            // Screen on leaves rest mode and starts a new timing session at l1.
            service.restMode = false;
            long l1 = System.currentTimeMillis();
            service.statsManager.startTime(l1);
            // initHandler runs before the send because handler is used right after. The what-0
            // message carrying a Long timestamp arrives after 11 seconds.
            service.initHandler();
            Message message = new Message();
            message.what = 0;
            message.obj = l1;
            service.handler.sendMessageDelayed(message, 11000L);
            FloatWindowService.configShown = false;
            service.updateDay();
            service.restoreRestTime(l1);
            // The tired cursor resumes from the rounded progress when that is at least 61, and
            // otherwise starts at 61: progress 72.6 gives 73, and 40 gives 61.
            if (FloatWindowService.progress >= 61F) {
                service.lastTiredCursor = Math.round(FloatWindowService.progress);
            } else {
                service.lastTiredCursor = 61;
            }
            // A timer is created only when none exists, so repeated screen-on broadcasts do not
            // schedule a second RefreshTask. The task starts at once (delay 0) and repeats every
            // timerPeriod.
            if (service.timer == null) {
                if (service.handler == null) {
                    AdState.initHandler();
                }
                service.timer = new Timer();
                service.timerTask = new RefreshTask(service);
                service.timer.scheduleAtFixedRate(service.timerTask, 0L, FloatWindowService.timerPeriod);
            }
            if (service.sensorManager != null && service.lightSensor != null && service.sensorListener != null) {
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    try {
                        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL. Failures are ignored.
                        service.sensorManager.registerListener(service.sensorListener, service.lightSensor, 3);
                    } catch (Exception exception1) { }
                }
            }
        } else if ("dtz.triggle.protect".equals(intent.getAction())) {
            // Turns the filter on or off and keeps the choice for the next start.
            service.stateOn = !service.stateOn;
            service.prefs.edit().putBoolean("state", service.stateOn).commit();
            if (service.stateOn) {
                WindowHelper.showFloatView(service.getApplicationContext());
            } else {
                WindowHelper.removeFloatView(service.getApplicationContext());
            }
        } else if ("dtz.triggle.light".equals(intent.getAction())) {
            Log.d("FloatWindowService", "dtz.triggle.light");
            service.toggleFlash();
        } else if ("dtz.triggle.remind".equals(intent.getAction())) {
            Log.d("FloatWindowService", "dtz.triggle.remind");
            // Enabling refreshes the notification text, resets the tired rate, updates progress
            // and shows the reminder view. Disabling hides it (8 is View.GONE). Either way,
            // notification 1 is posted again with the current notification.
            FloatWindowService.reminderEnabled = !FloatWindowService.reminderEnabled;
            if (FloatWindowService.reminderEnabled) {
                service.refreshNotification(service.notifyText);
                service.resetTiredRate();
                service.updateProgress();
                if (service.notificationView != null) {
                    service.notificationView.setViewVisibility(R.id.reminder, 0);
                }
            } else if (service.notificationView != null) {
                service.notificationView.setViewVisibility(R.id.reminder, 8);
            }
            service.notificationManager.notify(1, service.notification);
        } else if ("dtz.lock.dialog".equals(intent.getAction())) {
            // A config close is requested only when progress is 80 or above.
            if (FloatWindowService.progress >= 80F) {
                service.notifyConfigClose();
            }
        } else if ("dtz.change.cleanmode".equals(intent.getAction())) {
            // The "flag" extra, defaulting to true, gives the new clean mode. Entering clean mode
            // from off cancels notification 1, drops the notification views and bars, keeps the
            // service in the foreground with an empty notification (id 0 on API 18 and above, else
            // 1), and removes the float view.
            if (!FloatWindowService.cleanMode) {
                FloatWindowService.cleanMode = intent.getBooleanExtra("flag", true);
                if (FloatWindowService.cleanMode) {
                    service.notificationManager.cancel(1);
                    service.notification = null;
                    service.notificationView = null;
                    service.progressLayout = null;
                    service.progressBar = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        service.startForeground(0, new Notification());
                    } else {
                        service.startForeground(1, new Notification());
                    }
                    WindowHelper.removeFloatView(service.getApplicationContext());
                }
            } else {
                // A true flag while already in clean mode changes nothing. Leaving clean mode
                // restores the filter from "state". Unless "noShowInNotify" is set, it also
                // rebuilds the notification, hides the reminder row if reminders are off, sets the
                // refresh task's warmupTicks to 3 and returns the service to the foreground with
                // notification 1. This requires timerTask to exist already.
                FloatWindowService.cleanMode = intent.getBooleanExtra("flag", true);
                if (!FloatWindowService.cleanMode) {
                    service.stateOn = service.prefs.getBoolean("state", true);
                    if (service.stateOn) {
                        WindowHelper.showFloatView(service.getApplicationContext());
                    }
                    if (!service.prefs.getBoolean("noShowInNotify", false)) {
                        service.ensureFloatLayout();
                        service.refreshNotification(null);
                        if (!FloatWindowService.reminderEnabled && service.notificationView != null) {
                            service.notificationView.setViewVisibility(R.id.reminder, 8);
                        }
                        service.timerTask.warmupTicks = 3;
                        service.startForeground(1, service.notification);
                    }
                }
            }
        } else if ("dtz.change.noShowInNotify".equals(intent.getAction())) {
            // Follows the same pattern as clean mode, but for the "noShowInNotify" preference,
            // whose value is read from prefs and not from the intent. Turning it on reduces the
            // foreground notification to an empty one. Turning it off rebuilds notification 1 with
            // three warm-up ticks.
            if (!service.hideInNotify) {
                service.hideInNotify = service.prefs.getBoolean("noShowInNotify", false);
                if (service.hideInNotify) {
                    service.notificationManager.cancel(1);
                    service.notification = null;
                    service.notificationView = null;
                    service.progressLayout = null;
                    service.progressBar = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        service.startForeground(0, new Notification());
                    } else {
                        service.startForeground(1, new Notification());
                    }
                }
            } else {
                service.hideInNotify = service.prefs.getBoolean("noShowInNotify", false);
                if (!service.hideInNotify) {
                    service.ensureFloatLayout();
                    service.refreshNotification(null);
                    service.timerTask.warmupTicks = 3;
                    service.startForeground(1, service.notification);
                }
            }
        }
    }
}
