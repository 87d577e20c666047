// Stand-in for the Android support library's ViewPager: shows one page of a PagerAdapter at a
// time and switches pages on a horizontal swipe. Only the page shown and one page on each side
// of it are built; the next ones are built as the current page moves.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private final List<Object> keys = new ArrayList<Object>();
    private int current;
    private bx listener;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        keys.clear();
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                keys.add(null);
            }
        }
        populate();
    }

    private void populate() {
        for (int i = Math.max(0, current - 1); i <= current + 1 && i < keys.size(); i++) {
            if (keys.get(i) == null) {
                keys.set(i, adapter.instantiateItem(this, i));
            }
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        int target = Math.max(0, Math.min(item, keys.size() - 1));
        if (!keys.isEmpty() && target != current) {
            current = target;
            populate();
            if (listener != null) {
                listener.a(target);
            }
        }
    }

    public void setOnPageChangeListener(bx l) {
        listener = l;
    }

    private int pageOf(View child) {
        for (int i = 0; adapter != null && i < keys.size(); i++) {
            if (keys.get(i) != null && adapter.isViewFromObject(child, keys.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cw, ch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int page = pageOf(child);
            // Children that belong to no page are kept off screen.
            int left = page < 0 ? -2 * width : (page - current) * width;
            child.layout(left, 0, left + width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (action == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float threshold = Math.min(getWidth() / 4f, 50 * getResources().getDisplayMetrics().density);
            if (Math.abs(dx) > threshold) {
                setCurrentItem(dx < 0 ? current + 1 : current - 1);
            }
            dragging = false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return true;
    }
}
