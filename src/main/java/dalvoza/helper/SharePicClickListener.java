/*
 * Click handler that builds the picture view's drawing cache and shares that bitmap with the
 * activity's country code; any exception ends the click silently.
 */
package dalvoza.helper;

import android.view.View;

class SharePicClickListener implements View.OnClickListener {
	final SharePicActivity activity;

	SharePicClickListener(SharePicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			activity.picView.buildDrawingCache();
			activity.sharePic(activity.picView.getDrawingCache(), activity.countryCode);
		} catch (Exception e) {
		}
	}
}
