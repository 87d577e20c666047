/*
 * Base activity that decides when to urge the user to share or rate the app, and carries out those
 * actions. promptAutoShare raises a counter under "times" in the private "user_info" preferences
 * on each resume. When the counter reaches shareThreshold, it either broadcasts "notify.sharepic"
 * or opens a ShareDialog. shareImage, shareText and rateApp overwrite that counter, as the
 * dialog's back button does, so this preference file is the state shared with ShareDialog.
 * Subclasses supply resources and start or resume intents through hooks that return 0 or null
 * here. onCreate must run first so that countryCode and domesticLocale are set.
 */
package com.mineto.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.mineto.adwindow.AdConstants;
import com.mineto.adwindow.R;
import com.mineto.adwindow.UpdateWindowService;
import com.umeng.analytics.MobclickAgent;

import java.io.OutputStream;

public class ShareActivity extends Activity {
    /**
     * Static so that ShareDialog can read it too. Writing shareThreshold + 1 (5 by default) ends
     * prompting, because 5 is not below the threshold, not equal to it, and not 6 or 7.
     */
    public static int shareThreshold = 4; 
    static public boolean picShareDone = false;
    static public boolean dialogPending = false;
    static public boolean rateDone = false;
    static public boolean textShareDone = false;
    static public boolean adsHidden = false;
    static public boolean showRateButton = true;
    static public boolean showShareButton = true;
    static public boolean launchedFromShare = false;
    static public boolean autoShareDone = false;
    /**
     * Key in the "log" preferences that StarterFragment sets to true; onCreate checks it to decide
     * whether to send the user to the start screen first.
     */
    static public String startedKey = "started";
    static public boolean sharePicShown = false;
    /**
     * Content Uri of the picture inserted into MediaStore. shareImage and ShareImageListener both
     * fill and reuse it, and reset it to null when a write fails.
     */
    Uri sharedImageUri;
    ShareDialog shareDialog;

    protected int timesShared;
    protected boolean checkAdOnResume = true;
    protected boolean dialogDisplayed = false;
    /**
     * True for country codes containing CN, TW or HK. onCreate sets it, and promptAutoShare and
     * ShareDialog read it to choose the picture flow.
     */
    protected boolean domesticLocale = true;
    /**
     * Stays CN when the locale lookup in onCreate throws; the share methods choose a link by it.
     */
    protected String countryCode="CN";

    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * gives false.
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
     * Creates the dialog once per activity instance and reuses it after that. If show() throws,
     * the error is only logged and dialogDisplayed stays false.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, this, R.style.notitle_dialog);
        }
        try {
            shareDialog.show();
            dialogDisplayed = true;
        } catch (Exception e) {
            Log.d("ConfigActivity", "e " + e.toString());
        }
    }
    
    /**
     * Hooks for subclasses, where 0 means no resource. When getSharePicRes returns 0,
     * promptAutoShare never takes the picture path and ShareDialog uses the plain confirm layout.
     */
    protected int getSharePicRes() {
        return 0;
    }

    protected int getDialogIconRes() {
        return 0;
    }
    
    protected int getDialogTextRes() {
        return 0;
    }
    
    protected int getAdContainerId2() {
        return 0;
    }

    /**
     * Returning null, as here, keeps onCreate from redirecting to a start screen.
     */
    protected Intent createStartIntent() {
        return null;
    }

    /**
     * Started from onResume only on a MIUI home and only while "times" is still absent; null
     * starts nothing.
     */
    protected Intent createResumeIntent() {
        return null;
    }

    
    
    
    /**
     * Writes the bitmap as a JPEG into MediaStore, then offers it with a region-specific link
     * through a chooser.
     */
    public void shareImage(Bitmap pic) {
        MobclickAgent.onEvent(this, "eventid_shares_pic");

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String shareString = "";
        // Substring tests on the country code: TW or HK selects the Fb link, CN selects the Wx
        // link, and anything else selects the other link.
        if(countryCode.contains("TW") || countryCode.contains("HK")){
            shareString = AdConstants.getFbClickLink(ShareActivity.this);
        }else if(countryCode.contains("CN")){
            shareString = AdConstants.getWxClickLink(ShareActivity.this);
        }else {
            shareString = AdConstants.getOtherClickLink(ShareActivity.this);
        }
        shareIntent.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The MediaStore row is created and written only once per activity instance. Later calls
        // reuse the same Uri and do not write the new bitmap. A failed write drops the Uri and
        // shares nothing, so the next share writes again.
        if (sharedImageUri == null) {
            try {
                sharedImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                OutputStream outstream = getContentResolver().openOutputStream(sharedImageUri);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();

            } catch (Exception e) {

                System.err.println(e.toString());
                sharedImageUri = null;
                return;
            }
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, sharedImageUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        shareIntent.putExtra("Kdescription", shareString);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_string) + getTitle()));
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Stored even if the user cancels the chooser. With threshold 4 this writes 5, which stops
        // later auto prompts.
        prefs.edit().putInt("times", shareThreshold + 1).commit();
    }

    
    /**
     * Called from each qualifying onResume. Trace with threshold 4: a missing "times" reads as 0
     * and is stored as 1, and the fourth call reads 3 and stores 4, which triggers the prompt. The
     * increment in the network branch is local only, so "times" stays 4 and the prompt repeats on
     * every resume until a share, a rate or a back press rewrites it.
     */
    public void promptAutoShare() {
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        timesShared = 0;
        if (prefs.contains("times")) {
            timesShared = prefs.getInt("times", 0);
        }

        // The else branch reacts only to a stored 7, or a stored 6 without never_auto_share, and
        // only when a share picture exists. The local timesShared keeps its old value, so no
        // prompt follows in that same call.
        if (timesShared < shareThreshold) {
            timesShared++;
            prefs.edit().putInt("times", timesShared).commit();
        } else if(getSharePicRes() != 0 && (timesShared == 7 || (timesShared == 6 && !prefs.contains("never_auto_share")) ) ) {
            // reset the counter so the share picture can be offered again
            Log.d("ShareActivity", "对于以前没有显示过分享图的都清一遍");
            prefs.edit().putInt("times", 0).commit();
            prefs.edit().remove("never_auto_share").commit();
        }
        if (timesShared == shareThreshold ) {         

            // The picture flow needs a domestic locale, a picture resource and no earlier back
            // press in the dialog. In this branch the broadcast is the only action and no dialog
            // opens.
            if(domesticLocale && getSharePicRes() != 0 && !prefs.contains("never_auto_share")){
                sharePicShown = true;
                Intent i = new Intent("notify.sharepic");
                sendBroadcast(i);
                dialogDisplayed = true;
            } else {
                // Without a network nothing is shown, and the stored 4 makes the next resume try
                // again.
                if(isNetworkAvailable()) {
                    timesShared++;
                    showShareDialog();
                }
            }
        }

    }    

    /**
     * Uses the same link choice as shareImage but shares plain text; setFlags replaces the
     * chooser's flags with FLAG_ACTIVITY_NO_USER_ACTION.
     */
    public void shareText() {
        MobclickAgent.onEvent(this, "eventid_shares");

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String shareString = "";
        if(countryCode.contains("TW") || countryCode.contains("HK")){
            shareString = AdConstants.getFbClickLink(ShareActivity.this);
        }else if(countryCode.contains("CN")){
            shareString = AdConstants.getWxClickLink(ShareActivity.this);
        }else {
            shareString = AdConstants.getOtherClickLink(ShareActivity.this);
        }
        
        
        
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        shareIntent.setType("text/plain");

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_string) + getTitle()).setFlags(
                Intent.FLAG_ACTIVITY_NO_USER_ACTION));
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefs.edit().putInt("times", shareThreshold + 1).commit();
    }

    /**
     * The counter is written only after the store activity starts. When no app handles the market
     * Uri, the exception skips the write, so prompts continue and a toast appears.
     */
    public void rateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))
                    .setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));

            SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
            prefs.edit().putInt("times", shareThreshold + 1).commit(); // refuse to share in future
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.playstore_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the started flag is checked right after.
        SharedPreferences logPrefs = getSharedPreferences("log", 0);
        super.onCreate(savedInstanceState);
        
        // On a first launch with a start intent supplied, the activity hands over to that intent
        // in a new task and finishes. This skips the analytics, the service start and the locale
        // setup below.
        if (!logPrefs.getBoolean(startedKey, false)) {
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

        try {
            countryCode = getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            
        }
        
        // TW/HK and CN are split to match the link choice in the share methods, but all three set
        // domesticLocale.
        if (countryCode.contains("TW") || countryCode.contains("HK")) {            
            domesticLocale = true;
        } else if(countryCode.contains("CN")) {
            domesticLocale = true;                
        } else {
            domesticLocale = false;
        }
        Log.d("ShareActivity", "getAdContainerId()" + getAdContainerId2()); 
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
        Log.d("ShareActivity", "onResume");
        // Reset on every resume; only showShareDialog and the picture broadcast set it again.
        dialogDisplayed = false;
        SharedPreferences prefs;
        prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);

        // "times" is seeded to 0 only when the key is absent and the home app is MIUI. In other
        // cases promptAutoShare treats the missing key as 0 anyway.
        if (!prefs.contains("times")) {
            if (UpdateWindowService.isMiuiHome(this)) {
                prefs.edit().putInt("times", 0).commit();

                Intent i = createResumeIntent();
                if (i != null) {
                    startActivity(i);
                }
            }
        }
        // Ad-free installs never see the auto prompt, and their counter is not advanced.
        if (checkAdOnResume && !AdConstants.isAdFree(this)) {
                promptAutoShare();
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
