// Stand-in for the obfuscated Android support library's FragmentActivity: an Activity that
// owns a FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    /** getSupportFragmentManager. */
    public FragmentManager e() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
