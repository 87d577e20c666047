/*
 * Click listener that asks MainActivity to show its main page; the clicked view is ignored.
 */
package dalvoza.helper;

import android.view.View;

class MainShowAltClickListener implements View.OnClickListener {
	final MainActivity owner;
	
	MainShowAltClickListener(MainActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showMainPage();
	}
	
}
