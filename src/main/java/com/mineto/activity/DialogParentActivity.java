package com.mineto.activity;

import android.app.Activity;

/**
 * The activity that hosts an ad dialog; ActivityDialog clears currentDialog and finishes it on
 * dismiss.
 */
public class DialogParentActivity extends Activity {

    static ActivityDialog currentDialog;

}
