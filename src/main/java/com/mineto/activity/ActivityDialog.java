/*
 * Dialog tied to a DialogParentActivity: dismissing it clears that class's static current-dialog
 * reference and finishes the owning activity before the dialog itself closes.
 */
package com.mineto.activity;

import android.content.Context;

import com.mineto.adwindow.AdDialog;
import com.mineto.adwindow.AdTextButton;

class ActivityDialog extends AdDialog {

    final DialogParentActivity parentActivity;

    ActivityDialog(DialogParentActivity activity, Context context, int theme, AdTextButton button) {
        super(context, theme, button);
        parentActivity = activity;
    }

    @Override
    public void dismiss() {
        DialogParentActivity.currentDialog = null;
        parentActivity.finish();
        super.dismiss();
    }

}
