/*
 * Hides the HealthAnalyse text view once the animation it listens to ends. INVISIBLE keeps the
 * view's layout space, so the surrounding views do not shift.
 */
package dalvoza.helper;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {
	final HealthAnalyse owner;
	HideOnAnimationEndListener(HealthAnalyse owner) {
		this.owner = owner;
	}
	
	@Override
    public void onAnimationEnd(Animation animation) {
      owner.textView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }
}
