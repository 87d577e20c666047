/*
 * Shared helpers for the Robolectric tests: reset() sets the app's static fields and database
 * singletons back to their starting values, and pictureStream() lets a test capture the picture a
 * share writes. Every test class calls reset() from its @Before method, before the application or
 * any database is used.
 */
package dalvoza.helper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.mineto.activity.ShareActivity;
import com.mineto.adwindow.AdConstants;
import com.mineto.adwindow.AdState;
import com.mineto.adwindow.MarketSelector;
import com.mineto.adwindow.UpdateWindowService;
import com.mineto.data.ContactDatabase;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import dalvoza.helper.service.BootBroadCast;
import dalvoza.helper.service.FloatWindowService;
import dalvoza.helper.service.WindowHelper;

/**
 * Robolectric keeps one class loader for all tests, so the app's static state and database
 * singletons (which hold an old test's files) are put back before each test.
 */
public class TestSupport {
    /** Robolectric numbers the first MediaStore insert 1; a shared picture is written there. */
    public static final Uri FIRST_PICTURE = Uri.parse("content://media/external/images/media/1");

    /** A stream for the first inserted picture, which Robolectric under Java 17 can't open itself. */
    public static ByteArrayOutputStream pictureStream(Context context) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Registering the stream makes the content resolver's openOutputStream on FIRST_PICTURE
        // write into it, so the caller can check its size afterwards; it must be registered before
        // the share runs.
        shadowOf(context.getContentResolver()).registerOutputStream(FIRST_PICTURE, image);
        return image;
    }

    public static void reset() {
        // Private fields are set by reflection; setStaticField throws if a name no longer matches
        // a field, so a renamed field shows up as a failing setUp.
        ReflectionHelpers.setStaticField(UsageDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AnalyseDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ContactDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(UsageTracker.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatWindowService.class, "firstStart", true);
        ReflectionHelpers.setStaticField(FloatWindowService.class, "flashOn", false);
        ReflectionHelpers.setStaticField(FloatWindowService.class, "pendingCount", 0);
        ReflectionHelpers.setStaticField(FloatWindowService.class, "pendingText", null);
        ReflectionHelpers.setStaticField(BootBroadCast.class, "bootHandled", false);
        // Public statics are assigned directly; the tests rely on these values, such as a
        // tiredRate of 120 in the gauge and rest arithmetic of FloatWindowServiceTest.
        FloatWindowService.isRunning = false;
        FloatWindowService.progress = 0;
        FloatWindowService.tiredRate = 120.0f;
        FloatWindowService.cleanMode = false;
        FloatWindowService.reminderEnabled = false;
        FloatWindowService.limitReached = false;
        FloatWindowService.configShown = false;
        // Clearing floatView means a test's checks only ever see the filter view its own service
        // created.
        WindowHelper.floatView = null;
        WindowHelper.color = 0x402000;
        ParentUnlockDialogAct.unlockMode = UnlockType.FULL_UNLOCK;
        ShareActivity.sharePicShown = false;
        AdState.handler = null;
        UpdateWindowService.lastNotifyTime = -1;
        ReflectionHelpers.setStaticField(UpdateWindowService.class, "adInfo", null);
        MarketSelector.markets = null;
        AdConstants.notifyIdCache = 0;
        AdConstants.notifyContentCache = "";
        AdConstants.notifyIconName = "packname";
        AdConstants.locationValue = "";
    }
}
