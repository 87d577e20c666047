/*
 * Keeps MainActivity's page-indicator dots and its selection fields in step with the ViewPager. It
 * also refreshes page data when page 1 or page 2 is selected.
 */
package dalvoza.helper;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity owner;
	
	PageChangeListener(MainActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageSelected(int position) {
		// selectedDay must still hold the previous position here, so its dot is unfocused before
		// the new dot is focused.
		owner.pageDots.get(owner.selectedDay).setBackgroundResource(R.drawable.page_indicator);
		owner.pageDots.get(position).setBackgroundResource(R.drawable.page_indicator_focused);
		
		owner.selectedDay = position;
		owner.selectedIndex = position;
		// Page 1 reloads usage info and page 2 reloads the chart; any other page only moves the
		// dots.
		if (position == 1) {
			owner.refreshUsageInfo();
			Log.v("mViewPager", "***********" + position);
		} else if (position == 2) {
			Log.v("mViewPager", "*****position == 2*****");
			owner.refreshChart();
		}
	}
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
