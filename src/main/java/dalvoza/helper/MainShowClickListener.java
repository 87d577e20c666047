/*
 * Routes a click on any view it is attached to into MainActivity.showMainPage.
 */
package dalvoza.helper;

import android.view.View;

class MainShowClickListener implements View.OnClickListener {
	final MainActivity owner;
	
	MainShowClickListener(MainActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.showMainPage();
	}
	
}
