/*
 * Hides the reminder layout and saves known_reminder=true in prefs. The commit is synchronous, so
 * the choice is stored before the click returns.
 */
package dalvoza.helper;

import android.view.View;

class ReminderClickListener implements View.OnClickListener {
	final MainActivity owner;
	
	ReminderClickListener(MainActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.knownReminderLayout.setVisibility(View.GONE);
		owner.prefs.edit().putBoolean("known_reminder", true).commit();
	}
}
