/*
 * Feeds a ViewPager one AdFragment per AdTextButton, in array order.
 */
package com.mineto.adwindow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class AdPagerAdapter extends FragmentPagerAdapter {
	private AdTextButton[] ads;
	final ImageAdsActivity activity;
	FragmentManager fragmentManager;

	public AdPagerAdapter(ImageAdsActivity activity,
			FragmentManager fm, AdTextButton[] ads) {
		super(fm);
		this.activity = activity;
		this.fragmentManager = fm;
		this.ads = ads;
	}

	@Override
	public Fragment getItem(int pos) {
		// Builds a fresh fragment per call; FragmentPagerAdapter reuses fragments it has already
		// added.
		return new AdFragment(activity, ads[pos]);
	}

	@Override
	public int getCount() {
		return ads.length;
	}
	
    // Pages are recreated on every data change.
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no old page keeps its place.
        return POSITION_NONE;
    }
    
    public void dump(String prefix, String[] args) {}
}
