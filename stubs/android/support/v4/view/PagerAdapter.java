// Stand-in for the Android support library's PagerAdapter: supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public PagerAdapter() {
    }

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** -1 means the item's position has not changed. */
    public int getItemPosition(Object object) {
        return -1;
    }

    /** Obfuscated name of getItemPosition; -1 means the item's position has not changed. */
    public int a(Object object) {
        return -1;
    }
}
