package dalvoza.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dalvoza.helper.util.PrefsUtil;

/**
 * Asks for the parent password that ChildRemindAct saved. FULL_UNLOCK returns RESULT_OK so the
 * caller turns child mode off; TEMP_UNLOCK lets the child go on, and leaving it without the
 * password brings the lock back.
 */
public class ParentUnlockDialogAct extends Activity implements View.OnClickListener {
	/**
	 * Set by the caller before the dialog starts.
	 */
	public static UnlockType unlockMode = UnlockType.FULL_UNLOCK;
	EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_unlock_act_layout);
		passwordInput = (EditText) findViewById(R.id.et_psw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok: {
			String password = PrefsUtil.getString(this, "child_remind_act_sp", "parent_psw", "abcde");
			if (password.equals(passwordInput.getText().toString())) {
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(this, R.string.psw_error, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.btn_cancel: {
			onBackPressed();
			break;
		}
		}
	}

	@Override
	public void onBackPressed() {
		// The lock window was closed for this dialog; the service shows it again.
		if (unlockMode == UnlockType.TEMP_UNLOCK) {
			sendBroadcast(new Intent("dtz.lock.dialog"));
		}
		super.onBackPressed();
	}
}
