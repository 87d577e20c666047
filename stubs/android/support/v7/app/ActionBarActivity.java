// Stand-in for the Android support library's ActionBarActivity: a plain FragmentActivity here.
package android.support.v7.app;

public class ActionBarActivity extends android.support.v4.app.FragmentActivity {
}
