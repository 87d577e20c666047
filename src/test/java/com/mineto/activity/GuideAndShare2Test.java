/*
 * Robolectric tests of the guide screen and of ShareActivity2's share prompt, run after
 * TestSupport.reset(). The guide tests drive GuideActivity's ViewPager and tap its pages. They
 * check the "started" flag in the "log" preferences, the install-shortcut broadcast and the start
 * of MainActivity. The prompt tests resume PromptScreen a set number of times. They then inspect
 * the latest dialog, the activity it starts and the "times" count stored in "user_info".
 */
package com.mineto.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mineto.adwindow.AdConstants;
import com.mineto.adwindow.R;

import dalvoza.helper.GuideActivity;
import dalvoza.helper.MainActivity;
import dalvoza.helper.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuideAndShare2Test {

    /** An app screen on the action bar flavour of the share prompt. */
    public static class PromptScreen extends ShareActivity2 {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new LinearLayout(this));
        }
    }

    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private List<Intent> shortcutBroadcasts() {
        List<Intent> found = new ArrayList<Intent>(shadowOf(app).getBroadcastIntents());
        // Keeps only launcher shortcut requests, so other broadcasts sent during a test do not
        // affect the count.
        found.removeIf(i -> !"com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()));
        return found;
    }

    private View page(GuideActivity guide, int index) {
        // Looks pages up by the pager's child order, which follows page order here because the
        // pages are built from left to right.
        return ((ViewPager) guide.findViewById(R.id.start_pager)).getChildAt(index).findViewById(R.id.full_layout);
    }

    private int times() {
        // Returns 0 when no count has been stored yet.
        return app.getSharedPreferences("user_info", 0).getInt("times", 0);
    }

    // Three guide pages; the last, built only once the user reaches the page before it,
    // marks the guide done, its tap asks for the shortcut, opens MainActivity and finishes the guide.
    @Test
    public void guideLastPageEndsGuideWithShortcut() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.start_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager builds only the current page and its neighbour at first, so the last page does
        // not exist yet.
        assertEquals(2, pager.getChildCount());
        assertFalse(guide.getSharedPreferences("log", 0).contains("started"));

        // Selecting page 1 makes the pager build page 2, and building that last page is what sets
        // "started".
        pager.setCurrentItem(1);
        int[] images = {R.drawable.g_0, R.drawable.g_1, R.drawable.g_2};
        for (int i = 0; i < 3; i++) {
            assertEquals(images[i], shadowOf(page(guide, i).getBackground()).getCreatedFromResId());
        }
        assertTrue(guide.getSharedPreferences("log", 0).getBoolean("started", false));

        page(guide, 2).performClick();

        List<Intent> shortcuts = shortcutBroadcasts();
        // The test expects exactly one shortcut request, named after the app and pointing at
        // MainActivity.
        assertEquals(1, shortcuts.size());
        assertEquals(guide.getString(R.string.app_name), shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent inShortcut = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), inShortcut.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // rebuilt from its saved state through the empty constructor, the last page keeps its
        // image and its tap
        Bundle saved = new Bundle();
        // A fragment made like the last page saves its state, and a fragment built with the empty
        // constructor is then restored from that bundle.
        StarterFragment.newInstance(2, R.drawable.g_2, true).onSaveInstanceState(saved);
        StarterFragment restored = new StarterFragment();
        restored.onCreate(saved);
        View rebuilt = restored.onCreateView(LayoutInflater.from(guide), null, null).findViewById(R.id.full_layout);
        assertEquals(R.drawable.g_2, shadowOf(rebuilt.getBackground()).getCreatedFromResId());
        assertTrue(rebuilt.hasOnClickListeners());
    }

    // Guide rules: earlier pages take no tap; a guide already finished before asks for no
    // second shortcut but still opens MainActivity.
    @Test
    public void guideEarlierPagesIgnoredAndNoSecondShortcut() {
        // Marks the guide as finished on an earlier run before the activity is built.
        app.getSharedPreferences("log", 0).edit().putBoolean("started", true).commit();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        // A tap on the first page must neither start anything nor finish the guide.
        page(guide, 0).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        ((ViewPager) guide.findViewById(R.id.start_pager)).setCurrentItem(2);
        page(guide, 2).performClick();
        // With "started" already set, no shortcut is requested, but the tap still opens
        // MainActivity and finishes the guide.
        assertTrue(shortcutBroadcasts().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private ActivityController<PromptScreen> resumedTimes(int times) {
        // setup() performs the first resume, and each loop adds one more; for example, times = 3
        // gives 1 + 2 = 3 resumes. Idling the main looper runs posted work, such as showing the
        // dialog.
        ActivityController<PromptScreen> c = Robolectric.buildActivity(PromptScreen.class).setup();
        for (int i = 1; i < times; i++) {
            c.pause().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    // The fourth resume opens ShareConfirmDialog; its share button sends a text chooser
    // and stores times = 5.
    @Test
    public void share2FourthResumeOpensConfirmDialogAndShares() {
        ActivityController<PromptScreen> c = resumedTimes(3);
        // Three resumes are not enough to show the prompt.
        assertNull(ShadowDialog.getLatestDialog());
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareConfirmDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_confirm).performClick();

        Intent chooser = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AdConstants.otherShareText, send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing stores 5, one past the 4 reached by the fourth resume.
        assertEquals(5, times());
        assertFalse(dialog.isShowing());
    }

    // The rate button opens market://details and stores times = 5.
    @Test
    public void share2RateOpensMarketAndPromptStops() {
        ActivityController<PromptScreen> c = resumedTimes(4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm_rate).performClick();

        // The rate link is built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(c.get()).getNextStartedActivity().getDataString());
        assertEquals(5, times());
        assertFalse(dialog.isShowing());
    }

    // Share prompt rules: without network the fourth resume stays quiet and the prompt comes on the next
    // resume with network.
    @Test
    public void share2PromptWaitsForNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        ActivityController<PromptScreen> c = resumedTimes(3);
        // A null active network makes the device look offline for the fourth resume.
        shadowOf(cm).setActiveNetworkInfo(null);
        c.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
        // The resume is still counted even though the prompt is held back.
        assertEquals(4, times());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // The fifth resume, now online, shows the prompt that was held back.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Share prompt rules: the dialog's ad button (ad from "ad_tip_<country>") opens its target, ends the
    // prompt and closes the dialog.
    @Test
    public void share2AdButtonOpensTargetAndClosesDialog() {
        app.getSharedPreferences("online_params", 0).edit()
                .putString("ad_tip_US", "21;app;Try this;null;null;http://example.com/try;Try").commit();
        ActivityController<PromptScreen> c = resumedTimes(4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ad = dialog.findViewById(R.id.btnAdTip);
        assertEquals(View.VISIBLE, ad.getVisibility());

        ad.performClick();

        assertEquals("http://example.com/try", shadowOf(c.get()).getNextStartedActivity().getDataString());
        // Using the ad also ends the prompt, by storing 5 like the share and rate buttons.
        assertEquals(5, times());
        assertFalse(dialog.isShowing());
    }
}
