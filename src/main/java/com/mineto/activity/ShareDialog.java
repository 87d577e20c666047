/*
 * Dialog that asks the user to share, bound to the ShareActivity that opened it. onCreate chooses
 * between a plain confirm layout and a layout with a share picture. It wires the buttons to
 * listeners that call back into the owner and builds the ad view for that layout, and
 * onAttachedToWindow then shows the ad. The back button writes the owner's "times" preference,
 * which decides when promptAutoShare asks again.
 */
package com.mineto.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.R;
import com.mineto.adwindow.ShowPolicy;

class ShareDialog extends Dialog {

    ImageView sharePicView;
    private Button confirmButton;
    private ImageView iconView;
    AdTextButton adView;
    final ShareActivity owner;
    Context context;

    public ShareDialog(ShareActivity activity, Context context, int theme) {
        super(context, theme);
        owner = activity;
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        // adView is set in onCreate, which Dialog.show runs before the window is attached.
        adView.showAdByPolicy();
        super.onAttachedToWindow();

    }

    /**
     * The first back press sets "times" to -10, so with threshold 4 the counter needs 14 counted
     * resumes to reach 4 again, and the picture flow is then skipped. A later back press writes 5
     * and ends prompting.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences prefs = owner.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("never_auto_share", false)) {
            // 将不再自动分享的状态存在偏好设置中
            prefs.edit().putInt("times", -10).commit();
            prefs.edit().putBoolean("never_auto_share", true).commit();
        } else {
            prefs.edit().putInt("times", ShareActivity.shareThreshold + 1).commit();
        }
        dismiss();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The plain layout is used when the owner has no share picture or the locale is not
        // domestic, the same test that promptAutoShare applies.
        if (owner.getSharePicRes() == 0 || !owner.domesticLocale) {
            setContentView(R.layout.share_confirm_dialog_layout);
            confirmButton = (Button) findViewById(R.id.dialog_confirm);
            confirmButton.setOnClickListener(new ShareDialogConfirmListener2(this));
            Button confirmButton2 = (Button) findViewById(R.id.dialog_confirm_rate);
            confirmButton2.setOnClickListener(new ShareDialogSecondaryListener(this));
            iconView = (ImageView) findViewById(R.id.dialogICon);
            iconView.setImageResource(owner.getDialogIconRes());
            adView = new ShareDialogAdWindow2(this, "ad_tip", R.id.btnAdTip, ShowPolicy.DONT_SHOW_AFTER_COMPLETED,
                    findViewById(R.id.share_config_dialog_layout), owner, owner.getDialogIconRes());
        } else {
            setContentView(R.layout.share_pic_dialog_layout);
            confirmButton = (Button) findViewById(R.id.dialog_confirm);
            confirmButton.setOnClickListener(new ShareDialogConfirmListener(this));
            iconView = (ImageView) findViewById(R.id.dialogICon);
            iconView.setImageResource(owner.getDialogIconRes());
            sharePicView = (ImageView) findViewById(R.id.share_pic);
            sharePicView.setImageResource(owner.getSharePicRes());
            // Tapping the picture opens it in a viewer, while the confirm button shares it.
            sharePicView.setOnClickListener(new ShareImageListener(this));
            TextView contentTextView = (TextView) findViewById(R.id.dialog_content);
            contentTextView.setText(owner.getDialogTextRes());
 
            adView = new ShareDialogAdWindow(this, "ad_tip", R.id.btnAdTip, ShowPolicy.DONT_SHOW_AFTER_COMPLETED,
                    findViewById(R.id.share_config_dialog_layout), owner, owner.getDialogIconRes());
        }

    }



}
