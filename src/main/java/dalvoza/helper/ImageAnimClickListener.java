/*
 * On click, swaps MainActivity's rotating icon to the health-check image and starts its
 * rotateAnimation.
 */
package dalvoza.helper;

import android.view.View;

class ImageAnimClickListener implements View.OnClickListener {

	final MainActivity activity;

	ImageAnimClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rotatingIcon.setImageResource(R.drawable.healthcheck);
		activity.rotatingIcon.startAnimation(activity.rotateAnimation);
	}
}
