/*
 * Button listener for HealthResult dialogs whose click handler does nothing. The owner reference
 * is only stored.
 */
package dalvoza.helper;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
	final HealthResult owner;
	
	DialogNoOpListener(HealthResult owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
