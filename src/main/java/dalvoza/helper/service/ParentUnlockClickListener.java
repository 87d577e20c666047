/*
 * When the image overlay is tapped, this removes the bottom layout, switches the unlock dialog to
 * temporary-unlock mode, opens ParentUnlockDialogAct in a new task and raises the service's static
 * limitReached flag.
 */
package dalvoza.helper.service;

import android.content.Intent;
import android.view.View;

import dalvoza.helper.ParentUnlockDialogAct;
import dalvoza.helper.UnlockType;

class ParentUnlockClickListener implements android.view.View.OnClickListener {
    final ImageWindowRunnable outer;

    ParentUnlockClickListener(ImageWindowRunnable imagewindowrunnable) {
        outer = imagewindowrunnable;
    }

    @Override
    public void onClick(View view) {
        outer.service.removeBottomLayout();
        // The static mode is set before startActivity, so it is already in place when the activity
        // is created.
        ParentUnlockDialogAct.unlockMode = UnlockType.TEMP_UNLOCK;
        Intent intent = (new Intent(outer.service, ParentUnlockDialogAct.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        outer.service.startActivity(intent);
        FloatWindowService.limitReached = true;
    }
}
