// Stand-in for the Android support library's FragmentManager: only remembers its host activity.
package android.support.v4.app;

public class FragmentManager {
    final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }
}
