/*
 * Handles two message kinds for the service on the looper of the thread that created it. A what-0
 * message carries a Long timestamp that is passed to the stats manager's updateTime, and a what-1
 * message refreshes the progress.
 */
package dalvoza.helper.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import dalvoza.helper.AnalyseDatabase;

class TimeHandler extends Handler {
    final FloatWindowService service;

    TimeHandler(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            // obj must be a Long, as posted on screen on, or the cast fails.
            long l = ((Long)message.obj).longValue();
            if (service.statsManager != null) {
                service.statsManager.updateTime(l, AnalyseDatabase.getInstance(service));
            }
            Log.d("FloatWindowService", (new StringBuilder("curTime")).append(l).toString());
        } else if (message.what == 1) {
            // Sent by RefreshTask on each tick.
            service.updateProgress();
        }
    }
}
