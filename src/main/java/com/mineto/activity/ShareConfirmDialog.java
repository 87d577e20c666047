/*
 * Themed dialog offering share and rate actions, with an ad button. onCreate inflates the layout,
 * wires the confirm button to sharing and the rate button to rating, and builds the ad window.
 * onAttachedToWindow then asks that ad to show according to its policy.
 */
package com.mineto.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.R;
import com.mineto.adwindow.ShowPolicy;

class ShareConfirmDialog extends Dialog {
	private ImageView dialogIcon;
	private Button confirmButton;
	Context context;
	final ShareActivity2 activity;
	AdTextButton adWindow = null;

	public ShareConfirmDialog(ShareActivity2 activity, Context context,
			int theme) {
		super(context, theme);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onAttachedToWindow() {
		// adWindow is only assigned in onCreate. This therefore relies on the dialog being created
		// before it is attached to the window.
		adWindow.showAdByPolicy();
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_confirm_dialog_layout);
		confirmButton = (Button) findViewById(R.id.dialog_confirm);
		confirmButton.setOnClickListener(new ShareConfirmClickListener(this));
		
		Button btRate = (Button) findViewById(R.id.dialog_confirm_rate);
		btRate.setOnClickListener(new ShareConfirmRateListener(this));
		
		dialogIcon = (ImageView) findViewById(R.id.dialogICon);
		dialogIcon.setImageResource(activity.getDefaultIconRes());
		// The ad uses DONT_SHOW_AFTER_COMPLETED, and it receives the activity rather than the
		// dialog's context as its Context.
		adWindow = new ShareConfirmAdWindow(this, "ad_tip", R.id.btnAdTip,
				ShowPolicy.DONT_SHOW_AFTER_COMPLETED, findViewById(R.id.share_config_dialog_layout), activity,
				activity.getDefaultIconRes());
	}

}
