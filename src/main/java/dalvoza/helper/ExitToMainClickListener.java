/*
 * Click handler for the exit step of XiaoMiActivity: it sends the dtz.triggle.protect broadcast,
 * opens MainActivity and then finishes the calling activity.
 */
package dalvoza.helper;

import android.content.Intent;
import android.view.View;

class ExitToMainClickListener implements View.OnClickListener {
	final XiaoMiActivity activity;

	ExitToMainClickListener(XiaoMiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.sendBroadcast(new Intent("dtz.triggle.protect"));
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
