/*
 * Saves the HealthAnalyse spinner's position under spinner1 in the user_info preferences on each
 * selection. Clearing the selection changes nothing.
 */
package dalvoza.helper;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final HealthAnalyse owner;
	
	SpinnerSelectionListener(HealthAnalyse owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		Log.d("spinner", "spinner arg2" + position);
		
		// Mode 0 is private mode, and commit writes synchronously on the calling thread.
		SharedPreferences user_info=owner.getApplicationContext().getSharedPreferences("user_info", 0);
		user_info.edit().putInt("spinner1", position).commit();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}	
}
