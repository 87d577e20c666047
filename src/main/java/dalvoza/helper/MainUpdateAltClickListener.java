/*
 * Click listener that calls MainActivity.shareScreenshot and ignores which view was clicked.
 */
package dalvoza.helper;

import android.view.View;

class MainUpdateAltClickListener implements View.OnClickListener {
	final MainActivity owner;
	
	MainUpdateAltClickListener(MainActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.shareScreenshot();
	}
	
}
