/*
 * Runnable that sends the dtz.triggle.protect broadcast; XiaoMiActivity posts it with a one-second
 * delay in onCreate.
 */
package dalvoza.helper;

import android.content.Intent;

class ProtectBroadcastRunnable implements Runnable {
	final XiaoMiActivity activity;

	ProtectBroadcastRunnable(XiaoMiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendBroadcast(new Intent("dtz.triggle.protect"));
	}
}
