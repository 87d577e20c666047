/*
 * Walks the child mode switch on the main screen in both directions. Turning it on goes through
 * ChildRemindAct, which takes a password and an age; turning it off goes through
 * ParentUnlockDialogAct with the stored parent password. Each result is handed back to the main
 * screen with receiveResult, and the tests read the outcome from the "child_remind_act_sp"
 * preferences, the switch label and FloatWindowService.tiredRate. The last test checks which way
 * of leaving the unlock screen broadcasts "dtz.lock.dialog".
 */
package dalvoza.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dalvoza.helper.service.FloatWindowService;

@RunWith(RobolectricTestRunner.class)
public class ChildModeTest {
	private Application app;
	private SharedPreferences child;
	private MainActivity main;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		// Committed before any activity is built, so MainActivity reads it at creation.
		app.getSharedPreferences("log", 0).edit().putBoolean("started", true).commit();
		child = app.getSharedPreferences("child_remind_act_sp", 0);
	}

	/** Starts the main screen and taps the child mode switch. */
	private IntentForResult tapSwitch() {
		// Built once per test and reused, so later taps reach the same screen and its pending
		// request.
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		main.findViewById(R.id.textViewChild).performClick();
		// Null when the tap started nothing.
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private String switchText() {
		return ((TextView) main.findViewById(R.id.textViewChild)).getText().toString();
	}

	@Test
	public void childRemindActTurnsChildModeOn() {
		IntentForResult request = tapSwitch();
		assertEquals(ChildRemindAct.class.getName(), request.intent.getComponent().getClassName());
		// Request code 0 marks turning on; the unlock path below uses 1.
		assertEquals(0, request.requestCode);
		// While it is open, further taps are ignored.
		assertNull(tapSwitch());

		// ChildRemindAct is built from the requested intent, because the shadow only records
		// starts and does not launch them.
		ChildRemindAct remind = Robolectric.buildActivity(ChildRemindAct.class, request.intent).setup().get();
		EditText psw = (EditText) remind.findViewById(R.id.child_remind_password);
		// The field comes prefilled with "abcde", which the test replaces.
		assertEquals("abcde", psw.getText().toString());
		psw.setText("1234");
		((RadioButton) remind.findViewById(R.id.child_age_2)).setChecked(true);
		remind.findViewById(R.id.child_remind_submit).performClick();
		assertTrue(remind.isFinishing());
		// The password and age index 2 come back both in the result extras and in the saved
		// preferences.
		assertEquals(Activity.RESULT_OK, shadowOf(remind).getResultCode());
		Intent result = shadowOf(remind).getResultIntent();
		assertEquals("1234", result.getStringExtra("psw"));
		assertEquals(2, result.getIntExtra("age_index", -1));
		assertEquals("1234", child.getString("parent_psw", null));
		assertEquals(2, child.getInt("child_age", -1));
		// Age index 2 sets tiredRate to 67; when no age is saved, as in the empty-password test,
		// it stays at 120.
		assertEquals(67.0f, FloatWindowService.tiredRate, 0.01f);

		// receiveResult delivers the result to the main screen's onActivityResult with request
		// code 0.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertTrue(child.getBoolean("child_switch", false));
		assertEquals(app.getString(R.string.child_mode_on), switchText());
		AlertDialog kept = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(kept.isShowing());
		// The confirming dialog's message ends with the new password.
		assertTrue(shadowOf(kept).getMessage().toString().endsWith("1234"));
	}

	@Test
	public void emptyPasswordIsRefusedAndSwitchStaysOff() {
		IntentForResult request = tapSwitch();
		ChildRemindAct remind = Robolectric.buildActivity(ChildRemindAct.class, request.intent).setup().get();
		((EditText) remind.findViewById(R.id.child_remind_password)).setText("");
		remind.findViewById(R.id.child_remind_submit).performClick();
		assertEquals(app.getString(R.string.child_remind_password_null), ShadowToast.getTextOfLatestToast());
		assertFalse(remind.isFinishing());
		// No result was set, so the shadow reports the default RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(remind).getResultCode());
		assertFalse(child.contains("parent_psw"));
		assertEquals(120.0f, FloatWindowService.tiredRate, 0.01f);

		// Cancelled with no data, as when the user backs out.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertFalse(child.getBoolean("child_switch", false));
		assertEquals(app.getString(R.string.child_mode_off), switchText());
		// The switch answers again once the result came back.
		assertEquals(0, tapSwitch().requestCode);
	}

	@Test
	public void parentPasswordTurnsChildModeOff() {
		// Switch on and a password stored, so the next tap asks for the unlock.
		child.edit().putBoolean("child_switch", true).putString("parent_psw", "1234").commit();
		// Set to TEMP_UNLOCK first to show that the tap replaces the shared static mode with
		// FULL_UNLOCK.
		ParentUnlockDialogAct.unlockMode = UnlockType.TEMP_UNLOCK;
		IntentForResult request = tapSwitch();
		assertEquals(ParentUnlockDialogAct.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(1, request.requestCode);
		assertEquals(UnlockType.FULL_UNLOCK, ParentUnlockDialogAct.unlockMode);

		ParentUnlockDialogAct unlock = Robolectric.buildActivity(ParentUnlockDialogAct.class, request.intent).setup()
				.get();
		EditText psw = (EditText) unlock.findViewById(R.id.et_psw);
		psw.setText("abcde");
		unlock.findViewById(R.id.btn_ok).performClick();
		// A wrong password only shows a toast; the dialog stays open for another try.
		assertEquals(app.getString(R.string.psw_error), ShadowToast.getTextOfLatestToast());
		assertFalse(unlock.isFinishing());
		psw.setText("1234");
		unlock.findViewById(R.id.btn_ok).performClick();
		assertTrue(unlock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

		// No data is needed: RESULT_OK alone turns the switch off.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertFalse(child.getBoolean("child_switch", true));
		assertEquals(app.getString(R.string.child_mode_off), switchText());
	}

	private boolean lockSent() {
		// Idling first lets broadcasts posted on the main looper be recorded before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("dtz.lock.dialog".equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void leavingTempUnlockBringsTheLockBack() {
		// With unlockMode as setUp leaves it, cancel finishes without sending the lock broadcast.
		ParentUnlockDialogAct full = Robolectric.buildActivity(ParentUnlockDialogAct.class).setup().get();
		full.findViewById(R.id.btn_cancel).performClick();
		assertTrue(full.isFinishing());
		assertFalse(lockSent());

		ParentUnlockDialogAct.unlockMode = UnlockType.TEMP_UNLOCK;
		ParentUnlockDialogAct temp = Robolectric.buildActivity(ParentUnlockDialogAct.class).setup().get();
		// In TEMP_UNLOCK, leaving by back sends the lock broadcast.
		temp.onBackPressed();
		assertTrue(temp.isFinishing());
		assertTrue(lockSent());
	}
}
