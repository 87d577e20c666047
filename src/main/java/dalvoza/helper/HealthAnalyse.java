/*
 * Sets up an analysis screen. Clicking the image starts an analysis, and the appear and disappear
 * animations each hand their events to a listener. A spinner offers three week choices. Each time
 * the screen is created, it copies currentWeek into analyseWeek in the "user_info" preferences and
 * restores the spinner position saved as spinner1.
 */
package dalvoza.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

public class HealthAnalyse extends Activity {
	ImageView imageView;
	Animation inAnimation;
	Animation outAnimation;
	TextView textView;
	Spinner spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.health_analyse_layout);
		imageView = (ImageView) findViewById(R.id.health_analyse_image);
		textView = (TextView) findViewById(R.id.health_analyse_text);
		inAnimation = AnimationUtils.loadAnimation(this, R.anim.tip_appear);
		inAnimation.setAnimationListener(new AnalyseAnimationListener(this));
		outAnimation = AnimationUtils.loadAnimation(this, R.anim.tip_disappear);
		outAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
		imageView.setOnClickListener(new AnalyseStartClickListener(this));

		spinner = (Spinner) findViewById(R.id.health_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item);
		String[] weeks = getResources().getStringArray(R.array.health_spinner_week);
		// Only the first three entries of the array are shown, so the array needs at least three.
		adapter.add(weeks[0]);
		adapter.add(weeks[1]);
		adapter.add(weeks[2]);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);

		// -1 is stored when no current week has been saved yet.
		int currentWeek = prefs.getInt("currentWeek", -1);
		prefs.edit().putInt("analyseWeek", currentWeek).commit();

		// The default position 1 is the second choice; a saved index must stay below 3, the
		// adapter's size.
		int spinnerItem = prefs.getInt("spinner1", 1);
		spinner.setSelection(spinnerItem);
		spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		super.onCreate(savedInstanceState);

	}

}
