// Stand-in for the obfuscated Android support library's FragmentPagerAdapter (u): a PagerAdapter
// whose pages are Fragments hosted by the FragmentManager's activity.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class u extends PagerAdapter {
    private final FragmentManager fm;

    public u(FragmentManager fm) {
        this.fm = fm;
    }

    /** getItem: the fragment for a page. */
    public abstract Fragment a(int position);

    /** Page count. */
    public abstract int b();

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = a(position);
        FragmentActivity activity = fm.activity;
        fragment.activity = activity;
        fragment.c(null);
        View view = fragment.a(LayoutInflater.from(activity), container, null);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
        }
        fragment.i();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        fragment.j();
        if (fragment.view != null) {
            container.removeView(fragment.view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).view == view;
    }
}
