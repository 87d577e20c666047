/*
 * On click, swaps the HealthAnalyse image to the zoom drawable. It then starts the in-animation on
 * that image and the out-animation on the text view.
 */
package dalvoza.helper;

import android.view.View;

class AnalyseStartClickListener implements View.OnClickListener {
	final HealthAnalyse owner;
	
	AnalyseStartClickListener(HealthAnalyse owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.imageView.setImageResource(R.drawable.jk_btn_zoom);
		owner.imageView.startAnimation(owner.inAnimation);
		owner.textView.startAnimation(owner.outAnimation);
	}
	
}
