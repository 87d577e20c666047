/*
 * Activity that shows a swipeable pager of ad pages with a circular page indicator beneath it.
 */
package com.mineto.adwindow;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class ImageAdsActivity extends FragmentActivity {
	ViewPager pager;
	AdPagerAdapter adapter;
	/**
	 *  This is an indicator
	 */
	protected PageIndicator indicator;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The pages set the left icon, which must be requested before the content is set.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.image_ad_act);
		String[] backupIds = null;
		// Three fresh AdTextButton instances are handed to the adapter as the pager's content.
		AdTextButton[] views = {new AdTextButton(),new AdTextButton(),new AdTextButton()};
		adapter = new AdPagerAdapter(this,getSupportFragmentManager(),views);
		adapter.dump("", backupIds);
		pager = (ViewPager) findViewById(R.id.pager_avater);
		// The adapter must be set before the indicator is bound. The indicator's setViewPager
		// reads the pager's adapter.
		pager.setAdapter(adapter);
		// The view found here is cast to CirclePageIndicator, so the layout must declare that type
		// under R.id.indicator_va.
		indicator = (CirclePageIndicator)findViewById(R.id.indicator_va);
		indicator.setViewPager(pager);
	}
}
