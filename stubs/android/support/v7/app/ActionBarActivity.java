// Stand-in for appcompat-v7's ActionBarActivity, whose real class needs appcompat's theme and
// resources: a plain FragmentActivity of the support library here.
package android.support.v7.app;

public class ActionBarActivity extends android.support.v4.app.FragmentActivity {
}
