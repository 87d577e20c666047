package com.mineto.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class StartPagerAdapter extends FragmentPagerAdapter {

    public static int pageLimit = 8;

    public int[] pageIds;
    FragmentManager fragmentManager;

    public StartPagerAdapter(FragmentManager fm, StartActivity activity) {
        super(fm);
        // Always true here because the field has just been initialised. Page count then equals the
        // array length, and a null array fails in getCount().
        if(pageIds == null){
            pageIds = activity.getGuideImages();
        }
        fragmentManager = fm;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
        // Only the last page gets showAd true, which makes it the page that ends the guide.
        boolean lastP = i == getCount() - 1;
        return StarterFragment.newInstance(i, pageIds[i],lastP);
    }

    public void updateStateKeys(String startedKey, String[] pageTags) {

    }

    @Override
    public int getCount() {
		return pageIds.length;
    }

}
