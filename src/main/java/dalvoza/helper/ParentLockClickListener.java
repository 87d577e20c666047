package dalvoza.helper;

import android.content.Intent;
import android.view.View;

/**
 * Off opens ChildRemindAct with request 0. On opens ParentUnlockDialogAct with request 1. Taps are
 * ignored until switchTapsEnabled is true again.
 */
class ParentLockClickListener implements View.OnClickListener {
	final MainActivity activity;

	ParentLockClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.childSwitchOn) {// off-->on
			if (activity.switchTapsEnabled) {
				activity.switchTapsEnabled = false;
				activity.startActivityForResult(new Intent(activity, ChildRemindAct.class), 0);
			}
		} else {// on--off
			if (activity.switchTapsEnabled) {
				activity.switchTapsEnabled = false;
				// unlockMode is static and must be set before the dialog is started.
				ParentUnlockDialogAct.unlockMode = UnlockType.FULL_UNLOCK;
				activity.startActivityForResult(new Intent(activity, ParentUnlockDialogAct.class), 1);
			}

		}
	}
}
