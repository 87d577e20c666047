/*
 * Click handler for a setup step that opens this app's page in the system app settings. It uses
 * the held XiaoMiActivity both to start the screen and to supply the package name.
 */
package dalvoza.helper;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Step 1 button: open this app's details in the system settings.
 */
class InfoStepOneClickListener implements View.OnClickListener {
	final XiaoMiActivity activity;

	InfoStepOneClickListener(XiaoMiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + activity.getPackageName())));
	}
}
