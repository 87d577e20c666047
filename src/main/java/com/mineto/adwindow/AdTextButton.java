/*
 * Binds one remotely configured ad to a view. Construction reads a semicolon-separated config for
 * the key plus the device country, sets the label, and starts a background download of the ad
 * image into a shared ContactDatabase cache. A click checks the network, records the click, then
 * either shows an AdDialog with the image or opens the ad target. Shown, clicked and completed ad
 * ids persist in SharedPreferences and drive showAdByPolicy, which hides the view per ShowPolicy
 * and can hand the same view to a fallback ad. Image downloads report back through the static
 * sharedImageHandler, which points at the last button whose dialog opened.
 */
package com.mineto.adwindow;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.data.Contact;
import com.mineto.data.ContactDatabase;
import com.notification.progress.NotificationDownloadService;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AdTextButton {
    /**
     * These flags mirror whether this ad id is in the persisted shown, clicked or completed lists.
     * loadAdConfig loads them, and they are set as each event happens.
     */
    boolean hasBeenShown = false;
    boolean hasBeenClicked = false;
    boolean hasBeenCompleted = false;
    /**
     * Copies of the persisted comma-wrapped id lists, such as ",12,34,", read once at load. New
     * ids are appended to these copies, so ",12," plus id 34 saves ",12,34,".
     */
    String shownAdIds = "";
    String clickedAdIds = "";
    String completedAdIds = "";
    SharedPreferences prefs;
    public AdItem adItem;
    ShowPolicy showPolicy = ShowPolicy.ALWAYS_SHOW;
    TextView textView;
    View adView;
    /**
     * True when the config has a usable image URL. handleClick uses it to choose between the image
     * dialog and opening the target directly.
     */
    private boolean hasImage = false;
    int iconResId = R.drawable.new_icon;
    Context context;
    private Handler imageUpdateHandler;
    /**
     * True once the small image is cached. Handlers set it when a download finishes, and
     * showImageDialog rechecks the cache.
     */
    boolean imageReady = false;
    boolean needsRefresh = false;
    ContactDatabase imageCache;
    /**
     * Starts at 11 and is incremented for each download started, so each download service request
     * gets its own id.
     */
    public static int notificationId = 11;
    /**
     * When set, loadAdConfig uses customTitle as the whole config string instead of a remote
     * lookup. It does so only when the device country equals customMessage.
     */
    public String customTitle = null;
    public String customMessage = null;
    /**
     * Optional eighth config field; it names the key of the fallback ad tried when this one ends
     * up hidden.
     */
    public String appName;
    /**
     * Created lazily in showAdByPolicy for appName, bound to the same view id.
     */
    public AdTextButton fallbackWindow;
    View parentView;
    private boolean initialVisible = false;
    /**
     * Base key passed in. loadAdConfig appends "_" and the country code, so "banner" becomes
     * "banner_CN", and that suffixed key is later sent as the click event.
     */
    String adKey;
    AdDialog dialog;
    int viewId;
    /**
     * Receives download-finished messages from every picture task; showImageDialog sets it to this
     * instance's handler.
     */
    static Handler sharedImageHandler;
    /**
     * Shared across instances. It maps an image key (ad name plus "_small") to true while a
     * download runs, so another button with the same ad does not start a second download. False or
     * absent means none is running.
     */
    static HashMap loadingStates;

    public AdTextButton() {
    }

    /**
     * Constructor for a TextView-labelled ad. textView is assigned before loadAdConfig so the
     * label goes to it. vis false hides the view until the policy shows it.
     */
    public AdTextButton(final String adKey, final int id,
                        final TextView tv, final ShowPolicy show, final View pView, final Context ctx,
                        int icon, final boolean vis) {
        this.textView = tv;
        this.context = ctx;
        this.adKey = adKey;
        this.iconResId = icon;
        if (loadingStates == null) {
            loadingStates = new HashMap();
        }
        this.parentView = pView;
        this.viewId = id;
        this.adView = pView.findViewById(id);
        this.initialVisible = vis;

        if (!vis) {
            adView.setVisibility(View.GONE);
        }
        this.prefs = this.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.showPolicy = show;
        loadAdConfig();
        imageReady = false;
        // Only a parsed config yields adItem; without it no click listener is set and the view
        // stays inert.
        if (adItem != null) {
            adView.setOnClickListener(new PlainClickListener(this));
            imageUpdateHandler = new TextViewImageHandler(this);
            // Skip the download when one for this image key is already running. Otherwise a cached
            // image marks it ready, and a missing one starts a worker thread unless the URL is
            // null or the literal text "null".
            if (!loadingStates.containsKey(adItem.name + "_small")
                    || !(boolean) (loadingStates.get(adItem.name + "_small"))) {

                imageCache = ContactDatabase.getInstance(this.context);

                if (!imageCache.hasContact(adItem.name + "_small")) {
                    if (adItem.imageUrl != null && !"null".equals(adItem.imageUrl)) {
                        new Thread(new TextViewPictureTask(this)).start();
                    }
                } else {
                    imageReady = true;
                }
            }
        }
    }

    /**
     * Constructor without a TextView. initialVisible is still false here, so the view always
     * starts hidden. loadAdConfig casts the view to Button to set its label, so the id must refer
     * to a Button.
     */
    public AdTextButton(final String adKey, final int id,
                        final ShowPolicy show, final View pView, final Context ctx,
                        int icon) {
        this.context = ctx;
        this.adKey = adKey;
        this.iconResId = icon;
        if (loadingStates == null) {
            loadingStates = new HashMap();
        }
        this.parentView = pView;
        this.viewId = id;
        this.adView = pView.findViewById(id);
        if (!initialVisible) {
            adView.setVisibility(View.GONE);
        }
        this.prefs = this.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.showPolicy = show;
        loadAdConfig();
        imageReady = false;
        if (adItem != null) {
            adView.setOnClickListener(new PlainClickListener(this));
            imageUpdateHandler = new PlainImageHandler(this);
            if (!loadingStates.containsKey(adItem.name + "_small")
                    || !(boolean) (loadingStates.get(adItem.name + "_small"))) {

                imageCache = ContactDatabase.getInstance(context);
                if (!imageCache.hasContact(adItem.name + "_small")) {
                    if (adItem.imageUrl != null && !"null".equals(adItem.imageUrl)) {
                        new Thread(new PlainPictureTask(this)).start();

                    }
                } else {
                    imageReady = true;
                }
            }
        }
    }

    /**
     * Constructor for a locally supplied config. customTitle and customMessage are stored before
     * loadAdConfig reads them. It uses the Button listener, handler and picture task.
     */
    public AdTextButton(final String adKey, final int id,
                        final ShowPolicy show, final View pView, final Context ctx,
                        int icon, String customTitle, String customMessage) {
        this.customTitle = customTitle;
        this.customMessage = customMessage;
        this.context = ctx;
        this.adKey = adKey;
        this.iconResId = icon;
        if (loadingStates == null) {
            loadingStates = new HashMap();
        }
        this.parentView = pView;
        this.viewId = id;
        this.adView = (Button) pView.findViewById(id);
        if (!initialVisible) {
            adView.setVisibility(View.GONE);
        }
        this.prefs = this.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.showPolicy = show;
        loadAdConfig();
        imageReady = false;
        if (adItem != null) {
            adView.setOnClickListener(new ButtonClickListener(this));
            imageUpdateHandler = new ButtonImageHandler(this);
            // Same download decision as the TextView constructor.
            if (!loadingStates.containsKey(adItem.name + "_small")
                    || !(boolean) (loadingStates.get(adItem.name + "_small"))) {
                imageCache = ContactDatabase.getInstance(this.context);
                if (!imageCache.hasContact(adItem.name + "_small")) {
                    if (adItem.imageUrl != null && !"null".equals(adItem.imageUrl)) {
                        new Thread(new ButtonPictureTask(this)).start();
                    }
                } else {
                    imageReady = true;
                }
            }
        }
    }

    /**
     * Runs on a worker thread. It fetches the URL, decodes the image, re-encodes it as
     * full-quality PNG and stores the bytes under the ad name plus "_small". Any exception,
     * including one from a response that does not decode to a bitmap, is caught and printed, and
     * nothing is cached.
     */
    void downloadImage(String urlStr) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] imageInByte = stream.toByteArray();
            if (imageInByte != null) {
                Log.d("saveImage", "saveImage url " + urlStr + "imageInByte.length" + imageInByte.length);
                imageCache.addContact(new Contact(adItem.name + "_small", imageInByte));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for ad-free installs, leaving adItem null. Otherwise the config must be longer
     * than one character, must not start with "0;", and must split on ";" into at least seven
     * fields. For example, "5;a;b;c;d;e;f;Other" yields an AdItem from the first seven fields and
     * appName "Other", while six fields yield no ad.
     */
    private void loadAdConfig() {
        if (!AdConstants.isAdFree(context)) {
            // Stays CN when the locale lookup throws.
            String countryCode = "CN";

            try {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            } catch (Exception e) {

            }


            adKey = adKey + "_" + countryCode;
            String config;
            if (customTitle == null)
                config = MobclickAgent.getConfigParams(context, adKey);
            else
            {
                if (countryCode.equals(customMessage))
                    config = customTitle;
                else
                    config = null;
            }
            if (config != null && config.length() > 1 && !config.startsWith("0;")) {
                String[] ss = config.split(";");
                if (ss.length >= 7) {
                    if (ss.length > 7) {
                        appName = ss[7];
                    }
                    adItem = new AdItem(ss[0], ss[1], ss[2],
                            ss[3], ss[4], ss[5], ss[6]);
                    // With no TextView, the view itself must be a Button to take the label.
                    if (textView != null) {
                        this.textView.setText(adItem.label);
                    } else {
                        ((Button) adView).setText(adItem.label);
                    }

                    if (adItem.imageUrl != null && !"null".equals(adItem.imageUrl)) {
                        hasImage = true;
                    } else {
                        hasImage = false;
                    }
                    if (prefs != null) {
                        shownAdIds = prefs.getString("beenShownAdIds", ",");
                        completedAdIds = prefs.getString("completedAdIds", ",");
                        clickedAdIds = prefs.getString("beenClickedAdIds", ",");

                        // Ids are matched with commas on both sides, so id 12 is found in ",5,12,"
                        // but not in ",112,".
                        if (shownAdIds.contains("," + adItem.adId + ",")) {
                            hasBeenShown = true;
                        }
                        if (completedAdIds.contains("," + adItem.adId + ",")) {
                            hasBeenCompleted = true;
                        }
                        if (clickedAdIds.contains("," + adItem.adId + ",")) {
                            hasBeenClicked = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses one AdDialog per button. A Service has no activity window, so there the dialog window
     * gets the system alert type. The image state is rechecked from the cache, and the shared
     * handler is pointed here before show, so a download finishing while the dialog is open
     * reaches this dialog.
     */
    private void showImageDialog() {
        if (dialog == null) {
            dialog = new AdDialog(context, android.R.style.Theme_Holo_Dialog, this);

        }

        if (context instanceof Service) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        if (imageCache == null) {
            imageCache = ContactDatabase.getInstance(context);
        }
        imageReady = imageCache.hasContact(adItem.name + "_small");
        sharedImageHandler = imageUpdateHandler;
        dialog.imageReady = imageReady;
        dialog.show();
    }

    public void setAdVisibility(int visibility) {
        if (adView != null) {
            adView.setVisibility(visibility);
        }
    }

    /**
     * Returns false and does nothing else when offline. The first click saves the id to the
     * clicked list and reapplies the policy; later clicks reapply it only under SHOW_ONCE. An ad
     * with an image then opens the dialog, with any dialog error swallowed, and one without opens
     * its target.
     */
    protected boolean handleClick() {

        if (!checkNetworkAvailable()) {
            return false;
        } else {
            if (adItem != null && !hasBeenClicked) {
                hasBeenClicked = true;
                if (prefs != null) {
                    prefs.edit().putString("beenClickedAdIds", clickedAdIds + adItem.adId + ",").commit();
                }
                showAdByPolicy();
            } else if (adItem != null && showPolicy == ShowPolicy.SHOW_ONCE) {
                showAdByPolicy();
            }
            Log.d("AdTextViewBtn", "click() hasImage" + hasImage);
            if (hasImage) {
                try {
                    showImageDialog();
                } catch (Exception e) {

                }

            } else {
                openAdTarget();
            }
            return true;
        }
    }

    /**
     * Saves the id to the completed list on first use. A downloadUrl longer than four characters
     * wins over openUrl. Market links open in a viewer activity. Other download URLs go to
     * NotificationDownloadService with a fresh notification id and a toast. openUrl opens either a
     * market link or the browser. The event is logged under the suffixed adKey in every case.
     */
    public void openAdTarget() {

        if (adItem != null && !hasBeenCompleted) {
            hasBeenCompleted = true;
            if (prefs != null) {
                prefs.edit().putString("completedAdIds", completedAdIds + adItem.adId + ",").commit();
            }
            showAdByPolicy();
        }

        if (adItem.downloadUrl.length() > 4) {
            if (adItem.downloadUrl.contains("market://details")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adItem.downloadUrl.trim()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            } else {


                // notification
                Intent serviceIntent = new Intent(context,
                        NotificationDownloadService.class);
                serviceIntent.putExtra("id", notificationId++);
                serviceIntent.putExtra("iconId",
                        android.R.drawable.stat_sys_download_done);
                serviceIntent.putExtra("appName",
                        adItem.name);
                serviceIntent.putExtra("url",
                        adItem.downloadUrl.trim());
                context.startService(serviceIntent);

                Toast.makeText(context,
                                R.string.downloading,
                                Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (adItem.openUrl.length() > 4) {
            if (adItem.openUrl.contains("market://details")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adItem.openUrl.trim()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                Intent openBrowserIntent = new Intent();
                openBrowserIntent.setAction(Intent.ACTION_VIEW);
                openBrowserIntent.setData(Uri.parse(adItem.openUrl
                        .trim()));
                openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openBrowserIntent);
            }
        }
        MobclickAgent.onEvent(context,
                adKey);
    }

    /**
     * Sets visibility per policy. SHOW_ONCE shows the view only when it was neither shown nor
     * completed before, and on that first show saves the id to the shown list. If the view ends
     * hidden and the config named appName, a fallback button for that key is built once on the
     * same view and its own policy applied. That fallback may chain to its own fallback in turn.
     */
    public void showAdByPolicy() {
        if (adItem != null) {
            switch (showPolicy) {
                case ALWAYS_SHOW:
                    setAdVisibility(View.VISIBLE);
                    break;

                case SHOW_ONCE:
                    if (hasBeenShown || hasBeenCompleted) {
                        setAdVisibility(View.GONE);
                    } else {
                        setAdVisibility(View.VISIBLE);
                        hasBeenShown = true;
                        if (prefs != null) {
                            prefs.edit().putString("beenShownAdIds", shownAdIds + adItem.adId + ",").commit();
                        }
                    }
                    break;
                case DONT_SHOW_AFTER_CLICKED:
                    if (hasBeenClicked) {
                        setAdVisibility(View.GONE);
                    } else {
                        setAdVisibility(View.VISIBLE);
                    }
                    break;
                case DONT_SHOW_AFTER_COMPLETED:
                    if (hasBeenCompleted) {
                        setAdVisibility(View.GONE);
                    } else {
                        setAdVisibility(View.VISIBLE);
                    }
                    break;
            }

            if (getAdVisibility() == View.GONE
                    && appName != null) {
                if (fallbackWindow == null) {
                    if (textView != null) {
                        fallbackWindow = new AdTextButton(appName, viewId, textView, showPolicy, parentView, context, iconResId, initialVisible);
                    } else {
                        fallbackWindow = new AdTextButton(appName, viewId, showPolicy, parentView, context, iconResId);
                    }
                }
                fallbackWindow.showAdByPolicy();
            }
        }
    }

    /**
     * Reports GONE when there is no view, so showAdByPolicy treats a missing view as hidden.
     */
    public int getAdVisibility() {
        if (adView != null) {
            return adView.getVisibility();
        } else {
            return View.GONE;
        }
    }

    /**
     * True when an active network is connected. Otherwise it tells the user and returns false. A
     * Service context gets a toast, since it cannot host a plain dialog. Any other context gets an
     * alert whose button uses OpenNetworkSettingsListener.
     */
    public boolean checkNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        } else {
            if (context instanceof Service) {
                Toast.makeText(context, R.string.net_text, Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder exitDialog = new AlertDialog.Builder(
                        this.context);
                exitDialog.setTitle(context.getResources().getString(R.string.warm_tip));
                exitDialog.setMessage(context
                        .getText(R.string.net_text));
                exitDialog.setPositiveButton(context.getResources().getString(R.string.go2set),
                        new OpenNetworkSettingsListener(this));
                exitDialog.create().show();

            }
            return false;
        }
    }

}
