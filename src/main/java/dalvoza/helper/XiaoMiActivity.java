/*
 * Shows the protect_xiaomi guide screen. One second after creation it sends the
 * dtz.triggle.protect broadcast through ProtectBroadcastRunnable. Step views 1, 3 and 5 get click
 * listeners, and step 5 returns to MainActivity. Leaving by back also broadcasts and opens
 * MainActivity before the default back handling, and resume and pause are reported to
 * MobclickAgent.
 */
package dalvoza.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class XiaoMiActivity extends Activity {
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protect_xiaomi);
		handler.postDelayed(new ProtectBroadcastRunnable(this), 1000);
		findViewById(R.id.info_step1).setOnClickListener(new InfoStepOneClickListener(this));
		findViewById(R.id.info_step3).setOnClickListener(new InfoStepThreeClickListener(this));
		findViewById(R.id.info_step5).setOnClickListener(new ExitToMainClickListener(this));
	}


	@Override
	public void onBackPressed() {
		this.sendBroadcast(new Intent("dtz.triggle.protect"));
		this.startActivity(new Intent(this,MainActivity.class));
		super.onBackPressed();
	}


	@Override
	protected void onResume() {
		Log.d("XiaoMiActivity", "onResume");
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();

	}

}
