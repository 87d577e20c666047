/*
 * Closes the HealthAnalyse screen and opens HealthResult once the animation it listens to ends. It
 * ignores the start and repeat events, so nothing happens before the end.
 */
package dalvoza.helper;

import android.content.Intent;
import android.view.animation.Animation;

class AnalyseAnimationListener implements Animation.AnimationListener {
	final HealthAnalyse owner;
	
	AnalyseAnimationListener(HealthAnalyse owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.finish();
		owner.startActivity(new Intent(owner, HealthResult.class));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
