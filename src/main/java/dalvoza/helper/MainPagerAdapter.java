/*
 * Pager adapter that shows the views in MainActivity's pageList. Each page's object is the View
 * itself: it is added to the ViewPager on instantiate and removed on destroy, so isViewFromObject
 * is a plain identity test. The count follows pageList's current size.
 */
package dalvoza.helper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class MainPagerAdapter extends PagerAdapter {
	final MainActivity activity;

	public MainPagerAdapter(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) activity.pageList.get(position));
		return activity.pageList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageList.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.pageList.size();
	}

}
