/*
 * Animation listener that opens the HealthResult screen from MainActivity once the animation ends;
 * start and repeat events do nothing.
 */
package dalvoza.helper;

import android.content.Intent;
import android.view.animation.Animation;

class HealthResultAnimListener implements Animation.AnimationListener {
	final MainActivity activity;

	HealthResultAnimListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.startActivity(new Intent(activity, HealthResult.class));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
