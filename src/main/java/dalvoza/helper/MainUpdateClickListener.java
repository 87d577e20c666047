/*
 * Forwards a click to MainActivity.shareScreenshot, the same as MainUpdateAltClickListener does.
 */
package dalvoza.helper;

import android.view.View;

class MainUpdateClickListener implements View.OnClickListener {
	final MainActivity owner;
	
	MainUpdateClickListener(MainActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.shareScreenshot();
	}
	
}
