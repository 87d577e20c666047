// Stand-in for the obfuscated Android support library's ViewPager page change listener (bx).
package android.support.v4.view;

public interface bx {
    /** A new page has been selected. */
    void a(int position);

    /** The pages are scrolling. */
    void a(int position, float offset, int offsetPixels);

    /** The scroll state has changed. */
    void b(int state);
}
