/*
 * Dialog shown over HealthResult whose share button runs ShareDialogClickListener. Pressing back
 * finishes the HealthResult screen as well as closing the dialog.
 */
package dalvoza.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

class ShareDialog extends Dialog {
	final HealthResult owner;
	
	public ShareDialog(HealthResult owner, Context context, int theme) {
		super(context, theme);
		this.owner = owner;
	}
	
	@Override
	public void onBackPressed() {
		owner.finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before findViewById, because the share button exists only once
		// share_dialog is inflated.
		setContentView(R.layout.share_dialog);
		View share = findViewById(R.id.share_dialog_share);
		share.setOnClickListener(new ShareDialogClickListener(this));
		super.onCreate(savedInstanceState);
	}
	
}
