// Stand-in for androidx.viewpager.widget.ViewPager: shows the adapter's current page (a view or a
// fragment's view) filling the pager, and tells its listeners when the page changes. No swiping.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        /**
         * This stub never calls onPageScrolled or onPageScrollStateChanged; listeners get only
         * onPageSelected, from setCurrentItem.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int current;
    private int shownPosition = -1;
    private Object shownItem;
    private OnPageChangeListener onPageChangeListener;
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            dropShown();
            adapter.finishUpdate(this);
            adapter.pager = null;
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current && shownItem != null) {
            return;
        }
        current = item;
        populate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(item);
        }
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageSelected(item);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    void dataSetChanged() {
        adapter.startUpdate(this);
        if (shownItem != null && (adapter.getItemPosition(shownItem) == PagerAdapter.POSITION_NONE
                || shownPosition >= adapter.getCount())) {
            dropShown();
        }
        adapter.finishUpdate(this);
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    private void dropShown() {
        if (shownItem != null) {
            adapter.destroyItem(this, shownPosition, shownItem);
            shownItem = null;
            shownPosition = -1;
        }
    }

    /** Keeps exactly the current page instantiated. */
    private void populate() {
        // The library also keeps offscreenPageLimit pages (one by default) on each side of the
        // current page; here a page is destroyed as soon as it stops being current.
        adapter.startUpdate(this);
        if (shownItem != null && shownPosition != current) {
            dropShown();
        }
        if (shownItem == null && current < adapter.getCount()) {
            shownItem = adapter.instantiateItem(this, current);
            shownPosition = current;
        }
        if (shownItem != null) {
            adapter.setPrimaryItem(this, current, shownItem);
        }
        adapter.finishUpdate(this);
    }
}
