/*
 * Button listener for MainActivity dialogs that dismisses the clicked dialog, whichever button
 * fired it.
 */
package dalvoza.helper;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	
	DismissDialogListener(MainActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		  dialog.dismiss();
		}
	
}
