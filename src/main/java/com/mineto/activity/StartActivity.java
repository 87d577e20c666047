package com.mineto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.mineto.adwindow.R;

/**
 * Guide screen: pages of guide images above a fixed bottom image. Subclasses supply the images
 * and the intent that follows the last page.
 */
public abstract class StartActivity extends FragmentActivity {

    protected abstract int getBottomImage();

    protected abstract int[] getGuideImages();

    protected abstract Intent getNextIntent();

    int getIconRes() {
        return getApplicationInfo().icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_act);
        ViewPager pager = (ViewPager) findViewById(R.id.start_pager);
        pager.setAdapter(new StartPagerAdapter(getSupportFragmentManager(), this));
        ImageView bottom = (ImageView) findViewById(R.id.start_bottom_image);
        bottom.setImageResource(getBottomImage());
    }
}
