/*
 * Variant of the share base activity for ActionBarActivity subclasses, with only the text-share
 * flow. promptAutoShare counts resumes in the "times" preference of "user_info" and opens a
 * ShareConfirmDialog once the count reaches shareThreshold. shareText and rateApp then write
 * shareThreshold + 1 to stop further prompts. Unlike ShareActivity, this class has no picture
 * flow, no counter reset and no ad-free check before prompting, and its threshold is a
 * per-instance field. onCreate may redirect a first launch to the subclass's start intent.
 */
package com.mineto.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mineto.adwindow.AdConstants;
import com.mineto.adwindow.R;
import com.mineto.adwindow.UpdateWindowService;
import com.umeng.analytics.MobclickAgent;

public class ShareActivity2 extends ActionBarActivity {
    static public boolean rateDone = false;
    static public boolean textShareDone = false;
    static public boolean picShareDone = false;
    static public boolean dialogPending = false;
    static public boolean adsHidden = false;
    static public boolean showRateButton = true;
    static public boolean showShareButton = true;
    static public boolean launchedFromShare = false;
    static public boolean sharePicShown = false;
    ShareConfirmDialog shareDialog;
    private LinearLayout adContainer;
    /**
     * Per-instance field, separate from the static ShareActivity.shareThreshold; both default to
     * 4.
     */
    protected int shareThreshold = 4;
    protected int shareCount;
    protected boolean checkAdOnResume = true;
    protected boolean dialogDisplayed = false;

    /**
     * Same test as in ShareActivity: true only for a connected active network.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if ((info != null) && info.isConnected()) {
            Log.d("service getNetworkState", "getNetworkState true");
            return true;
        }
        Log.d("service getNetworkState", "getNetworkState false");
        return false;

    }
    
    /**
     * Built once and reused. If show() fails, the error is logged and dialogDisplayed stays false.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareConfirmDialog(this, this, R.style.notitle_dialog);
        }
        try {
            shareDialog.show();
            dialogDisplayed = true;
        } catch (Exception e) {
            Log.d("ConfigActivity", "e " + e.toString());
        }
    }
    
    /**
     * Hooks that return 0 or null here for subclasses to override; getAdContainerId3 supplies the
     * view id looked up in onCreate.
     */
    protected int getDefaultIconRes() {
        return 0;
    }
    
    protected int getAdContainerId3() {
        return 0;
    }

    protected Intent createStartIntent() {
        return null;
    }

    protected Intent createResumeIntent() {
        return null;
    }



    /**
     * With threshold 4, a missing key starts at 0 and the stored value climbs 1, 2, 3, 4 over four
     * calls; the fourth call shows the dialog when online. The later shareCount++ is not saved, so
     * each following resume prompts again until shareText or rateApp stores 5. A stored value
     * above 4 is never lowered, so prompting then stops for good.
     */
    public void promptAutoShare() {
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        shareCount = 0;
        if (prefs.contains("times")) {
            shareCount = prefs.getInt("times", 0);
        }

        if (shareCount < shareThreshold) {
            shareCount++;
             prefs.edit().putInt("times", shareCount).commit();
        }
        if (shareCount == shareThreshold ) {
            if(isNetworkAvailable()) {
                shareCount++;
                showShareDialog();
            }
        }

    }


    public void shareText() {
        MobclickAgent.onEvent(this, "eventid_shares");

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Read on each call instead of in onCreate; CN stays the default if the locale lookup
        // throws.
        String countryCode="CN";
        try {
            countryCode = getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            
        }
        String shareString = "";
        if(countryCode.contains("TW") || countryCode.contains("HK")){
            shareString = AdConstants.getFbClickLink(ShareActivity2.this);
        }else if(countryCode.contains("CN")){
            shareString = AdConstants.getWxClickLink(ShareActivity2.this);
        }else {
            shareString = AdConstants.getOtherClickLink(ShareActivity2.this);
        }
        
        
        
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        shareIntent.setType("text/plain");
        // Unlike ShareActivity.shareText, this sets no launch flags on the chooser.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_string) + getTitle()));
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefs.edit().putInt("times", shareThreshold + 1).commit();
    }

    public void rateApp() {
        try {
            // The counter is written only if the market activity starts; otherwise a toast is
            // shown and prompting continues.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

            SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            prefs.edit().putInt("times", shareThreshold + 1).commit(); // refuse to share in future
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.playstore_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences logPrefs = getSharedPreferences("log", 0);
        Log.d("ShareActivity2", "preferences.getBoolean" + logPrefs.getBoolean("started", false));
        super.onCreate(savedInstanceState);
        
        // Same first-launch redirect as ShareActivity, using the literal "started" key in the
        // "log" preferences.
        if (!logPrefs.getBoolean("started", false)) {
            Intent i = createStartIntent();
            if (i != null) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                return;
            }
        }
        
        MobclickAgent.updateOnlineConfig(this);
        UpdateWindowService.initAndStart(this);

        Log.d("ShareActivity2", "getAdContainerId()" + getAdContainerId3());        
        
        adContainer = (LinearLayout) findViewById(getAdContainerId3());
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("ShareActivity2", "onResume");
        dialogDisplayed = false;
        SharedPreferences prefs;
        prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);

        // The counter is seeded and the resume intent started only on a MIUI home, and only while
        // "times" is absent.
        if (!prefs.contains("times")) {
            if (UpdateWindowService.isMiuiHome(this)) {
                prefs.edit().putInt("times", 0).commit();

                Intent i = createResumeIntent();
                if (i != null) {
                    startActivity(i);
                }
            }

        }
        // No ad-free check here, so prompting depends only on checkAdOnResume.
        if (checkAdOnResume ) {
                promptAutoShare();
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
