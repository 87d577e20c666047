/*
 * Resolves the launcher activity for this package through the package manager and starts it with
 * that same intent under Robolectric. If the started activity finished itself and queued another
 * activity, that one is started in its place. The decor view of whichever activity remains is then
 * walked for visible text and drawn into a bitmap, which is compressed to a file.
 */
package dalvoza.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, prints the texts on screen and saves target/launch.png.
 * On a first run the main screen hands over to the guide, which is shown instead.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        // The unchecked cast here is why the method suppresses warnings; setup() takes the
        // activity through create, start and resume, so any redirect made in those steps has
        // already happened before the check below.
        Activity shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(ri.activityInfo.name), main).setup().get();
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Both conditions are required: an activity may start another and stay open, and only one
        // that finishes and names a successor is replaced; the successor gets the intent that was
        // fired, so its extras and flags carry over.
        if (shown.isFinishing() && next != null) {
            shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("showing " + shown.getClass().getName() + ":");
        printTexts(root);
        // The decor view's size comes from the layout done while setup() made the window visible;
        // a width or height of zero would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/launch.png");
        // The path is relative to the working directory, so the target folder must already exist
        // or opening the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /**
     * Depth-first, so texts print in child order; a group that fails the visibility check hides
     * its whole subtree, even children that are themselves visible.
     */
    private static void printTexts(View view) {
        // Hidden views and pages off screen show nothing.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
