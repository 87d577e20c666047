/*
 * Closes the main overlay and tries to launch another app's main activity by explicit component in
 * a new task. If that throws, it clears the "sleep.helper" flag that BootBroadCast sets and shows
 * a short toast.
 */
package dalvoza.helper.service;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SleepHelperClickListener implements android.view.View.OnClickListener {
    final FloatWindowService service;

    SleepHelperClickListener(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
    }

    @Override
    public void onClick(View view) {
        service.removeMainView();
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("cn.sleep.helper", "cn.sleep.helper.MainActivity"));
            intent.setAction("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } catch (Exception exception) {
            service.prefs.edit().putBoolean("sleep.helper", false).commit();
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(service, "Failed", 0).show();
        }
    }
}
