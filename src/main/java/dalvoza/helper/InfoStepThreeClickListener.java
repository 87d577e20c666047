/*
 * Click handler for a setup step that opens the main system settings screen, started from the
 * XiaoMiActivity it holds.
 */
package dalvoza.helper;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Step 3 button: open the system settings.
 */
class InfoStepThreeClickListener implements View.OnClickListener {
	final XiaoMiActivity activity;

	InfoStepThreeClickListener(XiaoMiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}
}
