// Stand-in for the obfuscated Android support library's Fragment: a page whose view and
// lifecycle calls are driven by the fragment pager adapter (u).
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** Host activity, set by the adapter before the fragment is created. */
    FragmentActivity activity;
    /** View built by a(...), set by the adapter. */
    View view;

    public Fragment() {
    }

    /** Builds the fragment's view; by default delegates to onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onCreate. */
    public void c(Bundle savedInstanceState) {
    }

    /** onSaveInstanceState. */
    public void f(Bundle outState) {
    }

    /** onResume. */
    public void i() {
    }

    /** onPause. */
    public void j() {
    }

    /** getActivity. */
    public FragmentActivity b() {
        return activity;
    }

    /** getResources. */
    public Resources c() {
        return activity.getResources();
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }
}
