/*
 * Drives the ad text button inside a bare activity whose content is a LinearLayout holding one
 * Button with the ad's id. Each test writes an ad description into the "online_params" preferences
 * and builds the ad the way the result screen does. It then checks the button's label and
 * visibility and what a click starts: a market or browser activity, the download service, a
 * no-network dialog or the image dialog. Builds within one test share what the ad records about
 * showing and clicking, so a later build of the same policy sees the result of an earlier one.
 */
package com.mineto.adwindow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mineto.data.Contact;
import com.mineto.data.ContactDatabase;
import com.notification.progress.NotificationDownloadService;

import dalvoza.helper.TestSupport;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTextButtonTest {
    private Activity activity;
    /**
     * Parent view handed to AdTextButton; the ad finds its button inside it by id.
     */
    private LinearLayout root;

    @Before
    public void setUp() {
        TestSupport.reset();
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // start intents.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        Button button = new Button(activity);
        // The button must carry the same id that build passes to AdTextButton, or the ad would
        // have no view to fill.
        button.setId(R.id.btnAdTip);
        root.addView(button);
        activity.setContentView(root);
    }

    private void setAd(String value) {
        // Stored under the ad name "ad_report" used in build plus "_US". The value holds
        // ';'-separated fields, and an empty value means no ad. commit writes at once, so the next
        // build reads the new value.
        activity.getSharedPreferences("online_params", 0).edit().putString("ad_report_US", value).commit();
    }

    /** Built and shown as HealthResult does it. */
    private AdTextButton build(ShowPolicy policy) {
        // The button is hidden first, so any visible result below comes from showAdByPolicy and
        // not from the layout's default state.
        AdTextButton ad = new AdTextButton("ad_report", R.id.btnAdTip, policy, root, activity, R.drawable.bottom);
        ad.setAdVisibility(View.GONE);
        ad.showAdByPolicy();
        return ad;
    }

    private Button view() {
        // Looked up again on each call, so the tests always read the live button in root.
        return (Button) root.findViewById(R.id.btnAdTip);
    }

    // The ad from the online parameter shows its label; a click opens the market link.
    @Test
    public void adButtonShowsLabelAndOpensMarket() {
        // As these tests read it, the third field is the button label and the fifth the market
        // link; a first field of "0" turns the ad off.
        setAd("7;app;Get the app;null;market://details?id=com.example.app;null;Example");
        build(ShowPolicy.ALWAYS_SHOW);
        assertEquals("Get the app", view().getText().toString());
        assertEquals(View.VISIBLE, view().getVisibility());

        // performClick runs the listener synchronously, so the shadow has already recorded the
        // started activity.
        view().performClick();

        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // Rules: each ShowPolicy; no parameter or a "0;" parameter gives no ad.
    @Test
    public void showPolicies() {
        setAd("1;app;Once;null;market://details?id=a.b;null;A");
        // SHOW_ONCE: the first build shows the ad and a second build of the same ad is hidden.
        assertEquals(View.VISIBLE, build(ShowPolicy.SHOW_ONCE).getAdVisibility());
        assertEquals(View.GONE, build(ShowPolicy.SHOW_ONCE).getAdVisibility());

        setAd("2;app;Click;null;market://details?id=a.b;null;B");
        build(ShowPolicy.DONT_SHOW_AFTER_CLICKED);
        assertEquals(View.VISIBLE, view().getVisibility());
        // The click hides the live button at once, and every later build under this policy stays
        // hidden.
        view().performClick();
        assertEquals(View.GONE, view().getVisibility());
        assertEquals(View.GONE, build(ShowPolicy.DONT_SHOW_AFTER_CLICKED).getAdVisibility());

        setAd("3;app;Done;null;market://details?id=a.b;null;C");
        AdTextButton completed = build(ShowPolicy.DONT_SHOW_AFTER_COMPLETED);
        assertEquals(View.VISIBLE, completed.getAdVisibility());
        // Only opening the target counts as completed, so openAdTarget is called directly here
        // rather than through a click.
        completed.openAdTarget();
        assertEquals(View.GONE, completed.getAdVisibility());
        assertEquals(View.GONE, build(ShowPolicy.DONT_SHOW_AFTER_COMPLETED).getAdVisibility());

        // Both an empty value and a first field of "0" leave adItem null and the button GONE, even
        // under ALWAYS_SHOW.
        for (String none : new String[] {"", "0;app;Off;null;market://details?id=a.b;null;D"}) {
            setAd(none);
            AdTextButton ad = build(ShowPolicy.ALWAYS_SHOW);
            assertNull(ad.adItem);
            assertEquals(View.GONE, ad.getAdVisibility());
        }
    }

    // Rules: without network a click opens nothing and shows the dialog whose button opens
    // the wireless settings.
    @Test
    public void clickWithoutNetworkOffersSettings() {
        setAd("4;app;Get;null;market://details?id=a.b;null;E");
        build(ShowPolicy.DONT_SHOW_AFTER_CLICKED);
        // A null active network makes the click's connectivity check fail.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        view().performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        // Under DONT_SHOW_AFTER_CLICKED the button stays visible, so a click that could not open
        // anything is not counted.
        assertEquals(View.VISIBLE, view().getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog button clicks are delivered through a message on the main looper, so the
        // settings intent appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Rules: an http download url starts the download service; an open url opens the
    // browser.
    @Test
    public void clickTargets() {
        setAd("5;app;Get;null;http://127.0.0.1/example.apk;null;Example");
        build(ShowPolicy.ALWAYS_SHOW);
        // Read before the click; the download intent must carry this same id for its notice.
        int id = AdTextButton.notificationId;
        view().performClick();
        // The shadow only records the service intent; the service itself does not run here.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(id, download.getIntExtra("id", -1));
        assertEquals(android.R.drawable.stat_sys_download_done, download.getIntExtra("iconId", 0));
        assertEquals("Example", download.getStringExtra("appName"));
        assertEquals("http://127.0.0.1/example.apk", download.getStringExtra("url"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The fifth field is "null" and the sixth holds a page address, so the click opens the
        // page instead of a market link.
        setAd("6;other;Look;null;null;http://example.com/page;Page");
        build(ShowPolicy.ALWAYS_SHOW);
        view().performClick();
        assertEquals("http://example.com/page", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    // Rules: an image ad opens AdDialog with the cached image; its button opens the target
    // once per showing.
    @Test
    public void imageAdOpensDialogWithCachedImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
        // A 4x3 PNG is cached under the ad's last field plus "_small". The dialog then shows this
        // image without downloading from the address in the fourth field.
        ContactDatabase.getInstance(activity).addContact(new Contact("Pic_small", png.toByteArray()));
        setAd("8;app;See;http://127.0.0.1:1/pic.png;market://details?id=c.d;null;Pic");
        build(ShowPolicy.ALWAYS_SHOW);

        view().performClick();
        // Idling lets the dialog's posted work run before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageViewAd)).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        // With the image already cached, the progress bar is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBarAd).getVisibility());

        View finish = dialog.findViewById(R.id.buttonFinishAd);
        finish.performClick();
        assertEquals("market://details?id=c.d", shadowOf(activity).getNextStartedActivity().getDataString());
        // A second press during the same showing opens nothing.
        finish.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
