/*
 * Click listener on HealthResult that opens its confirmation dialog through showConfirmDialog,
 * whatever view was clicked.
 */
package dalvoza.helper;

import android.view.View;

class ResultButtonClickListener implements View.OnClickListener {
	final HealthResult owner;
	
	ResultButtonClickListener(HealthResult owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.showConfirmDialog();
	}
	
}
