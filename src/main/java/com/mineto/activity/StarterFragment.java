/*
 * One page of the start-up guide shown by StartPagerAdapter, which passes showAd true only for the
 * last page. Each page shows its background resource. The last page also shows a fixed ad guide
 * button, writes the started flag that ShareActivity.onCreate checks, and makes the whole page
 * clickable through StarterClickListener. The background and the flag survive recreation through
 * the saved instance state.
 */
package com.mineto.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.R;
import com.mineto.adwindow.ShowPolicy;

public class StarterFragment extends Fragment {

    private LinearLayout rootView;
    private boolean showAdGuide = false;
    public int position;
    /**
     * Set from getActivity in onCreateView and again on click; createShortcut relies on it being
     * non-null.
     */
    StartActivity host;
    /**
     * Whether the "started" key existed before this page wrote it. False means a first run, so a
     * click creates the shortcut.
     */
    boolean alreadyStarted = false;
    private int backgroundRes;

    public StarterFragment() {

    }

    /**
     * These values are not put in the arguments: they are saved with the fragment's state, and a
     * fragment rebuilt through the empty constructor reads them back in onCreate(Bundle).
     */
    public StarterFragment(int backgroundRes, boolean showAd) {
        this.showAdGuide = showAd;
        this.backgroundRes = backgroundRes;
    }

    public static StarterFragment newInstance(int index, int backgroundRes, boolean showAd) {

        StarterFragment f = new StarterFragment(backgroundRes, showAd);
        // position is not saved with the state, so a recreated fragment has 0.
        f.position = index;
        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.starter, null);
        View fullLayout = rootView.findViewById(R.id.full_layout);
        fullLayout.setBackgroundResource(backgroundRes);
        host = (StartActivity) getActivity();
        
        // The ad guide needs both the host activity, for context and icon, and the last-page flag.
        if(host != null && showAdGuide) {
            AdTextButton adGuide = new AdTextButton("ad_guide", R.id.btnAdGuide , ShowPolicy.ALWAYS_SHOW , rootView, host,
                    host.getIconRes(), "16;app;更多护眼好办法;http://files.example/radio_small.jpg;http://files.example/radio.apk;null;示例电台", "CN");
            adGuide.showAdByPolicy();
            
        }
        
        if(showAdGuide){
	        //如果引导全部结束则直接退出引导界面
	        if (host != null) {
	            SharedPreferences preferences = host.getSharedPreferences("log", 0);
	            // Read before the write below, so it reflects earlier launches only; the write
	            // makes later launches count as started.
	            this.alreadyStarted = preferences.contains("started");
	            if(preferences != null){
	                preferences.edit().putBoolean(ShareActivity.startedKey, true).commit();
	            }
	        }
	        
	        rootView.findViewById(R.id.full_layout).setOnClickListener(new StarterClickListener(this)); 
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            backgroundRes = savedInstanceState.getInt("backgroundRes");
            showAdGuide = savedInstanceState.getBoolean("showAdGuide");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("backgroundRes", backgroundRes);
        savedInstanceState.putBoolean("showAdGuide", showAdGuide);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 创建桌面快捷方式
    public void createShortcut() {
        // Launcher broadcast for a home-screen shortcut named after the app, with the host's icon
        // and the host's next intent as the launch target; "duplicate" false asks the launcher not
        // to add a second copy.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = getResources().getString(R.string.app_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra("duplicate", false);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(host, host.getIconRes());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, host.getNextIntent());
        host.sendBroadcast(shortcut);
    }

}
