/*
 * Configures an inherited start screen with a bottom image, three guide pages in order, and the
 * intent for the next screen, MainActivity.
 */
package dalvoza.helper;

import android.content.Intent;

import com.mineto.activity.StartActivity;

public class GuideActivity extends StartActivity {

    @Override
    protected int getBottomImage() {
        return R.drawable.bottom;
    }

    @Override
    protected int[] getGuideImages() {
        return new int[]{R.drawable.g_0, R.drawable.g_1, R.drawable.g_2};
    }

    @Override
    protected Intent getNextIntent() {
        return new Intent(GuideActivity.this, MainActivity.class);
    }


}
