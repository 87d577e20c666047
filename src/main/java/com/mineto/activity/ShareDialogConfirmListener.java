/*
 * Confirm button for the picture layout: captures the share picture's drawing cache, passes it to
 * the owner's shareImage and dismisses; any exception is swallowed and the dialog stays open.
 */
package com.mineto.activity;

import android.view.View;

class ShareDialogConfirmListener implements View.OnClickListener {
    final ShareDialog dialog;

    ShareDialogConfirmListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.sharePicView.buildDrawingCache();
            dialog.owner.shareImage(dialog.sharePicView.getDrawingCache());
            dialog.dismiss();
        } catch (Exception e) {
        }

    }

}
