// Stand-in for the ViewPagerIndicator library's PageIndicator interface.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {
    void setViewPager(ViewPager view);
}
