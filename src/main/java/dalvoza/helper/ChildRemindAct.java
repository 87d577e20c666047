/*
 * Lets a parent set a password and pick one of the child age brackets, storing both in the
 * "child_remind_act_sp" preferences and returning them to the calling activity. onCreate fills the
 * form from the saved values. Submit checks the password, saves both values, sets the static
 * FloatWindowService.tiredRate for the chosen bracket, and finishes with RESULT_OK and the extras
 * "psw" and "age_index". Cancel finishes with RESULT_CANCELED.
 */
package dalvoza.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dalvoza.helper.service.FloatWindowService;
import dalvoza.helper.util.LogUtil;
import dalvoza.helper.util.PrefsUtil;

public class ChildRemindAct extends Activity implements View.OnClickListener {
	EditText passwordInput;
	RadioGroup ageGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_remind_layout);

		passwordInput = (EditText) findViewById(R.id.child_remind_password);
		String password = PrefsUtil.getString(this, "child_remind_act_sp", "parent_psw", "abcde");
		passwordInput.setText(password);
		passwordInput.setSelection(passwordInput.getText().length());
		ageGroup = (RadioGroup) findViewById(R.id.child_age_radiogroup);
		// The saved index doubles as the position of the radio button in the group, so the buttons
		// must be direct children in age order; the default 0 selects the first.
		int age = PrefsUtil.getInt(this, "child_remind_act_sp", "child_age", 0);
		LogUtil.log("" + age);
		((RadioButton) ageGroup.getChildAt(age)).setChecked(true);

		// Labels come from the child_age array, which needs at least as many entries as the group
		// has buttons.
		String[] ages = getResources().getStringArray(R.array.child_age);
		for (int i = 0; i < ageGroup.getChildCount(); i++) {
			((RadioButton) ageGroup.getChildAt(i)).setText(ages[i]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.child_remind_cancel: {
			this.setResult(RESULT_CANCELED);
			finish();
			break;
		}
		case R.id.child_remind_submit: {
			submitSettings();
			break;
		}

		}
	}

	/**
	 * With an empty password, only a toast is shown and the screen stays open. Nothing is saved and
	 * no result is set.
	 */
	private void submitSettings() {
		String psw = passwordInput.getText().toString();
		if (psw.length() < 1) {
			Toast.makeText(this, R.string.child_remind_password_null, Toast.LENGTH_LONG).show();
		} else {
			// If no listed button is checked, age stays 0 and tiredRate keeps its previous value.
			int age = 0;
			switch (ageGroup.getCheckedRadioButtonId()) {
			case R.id.child_normal_age:
				age = 0;
				// Rates rise by about 16.7 per bracket, from 33 for index 0 to 100 for index 4.
				FloatWindowService.tiredRate = 33.0f;
				break;
			case R.id.child_age_1:
				age = 1;
				FloatWindowService.tiredRate = 50.0f;
				break;
			case R.id.child_age_2:
				age = 2;
				FloatWindowService.tiredRate = 67.0f;
				break;
			case R.id.child_age_3:
				age = 3;
				FloatWindowService.tiredRate = 83.0f;
				break;
			case R.id.child_age_4:
				age = 4;
				FloatWindowService.tiredRate = 100.0f;
				break;

			}
			// Preferences are written before the result is set, so reopening the screen shows the
			// submitted values even if the caller ignores the result.
			PrefsUtil.putString(this, "child_remind_act_sp", "parent_psw", psw);
			PrefsUtil.putInt(this, "child_remind_act_sp", "child_age", age);
			Intent i = new Intent();
			i.putExtra("psw", psw);
			i.putExtra("age_index", age);
			this.setResult(RESULT_OK, i);
			Log.v("RESULT_OK", i + "");
			finish();

		}

	}

	@Override
	protected void onResume() {
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
