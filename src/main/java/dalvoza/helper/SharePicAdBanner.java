/*
 * Ad text button on the share page. After the base click handling, if the base reports that the ad
 * opened in a new view, it stores MainActivity.times plus one as "times" in the user_info
 * preferences, just as a finished share does. The base result is returned unchanged.
 */
package dalvoza.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.ShowPolicy;

class SharePicAdBanner extends AdTextButton {
	final SharePicActivity activity;

	SharePicAdBanner(SharePicActivity activity, String adtag, int AdTitleId, ShowPolicy ifclose, View container,
			Context context, int compassImg) {
		super(adtag, AdTitleId, ifclose, container, context, compassImg);
		this.activity = activity;
	}

	@Override
	protected boolean handleClick() {
		boolean isOpenInNewView = super.handleClick();
		if (isOpenInNewView) {
			SharedPreferences mShared = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			Editor mEditr = mShared.edit();
			mEditr.putInt("times", MainActivity.times + 1);
			mEditr.commit();
		}
		return isOpenInNewView;
	}
}
