// Stand-in for com.google.android.material.appbar.AppBarLayout: a vertical bar that reports how far it
// has been scrolled up (0 = expanded, -getTotalScrollRange() = collapsed) inside the scrolling view
// holding it, on layout and on each scroll, to its offset listeners.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final ArrayList<OnOffsetChangedListener> listeners = new ArrayList<>();
    private Integer offset;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
    }

    /** Height that scrolls away; children keep their minimum height (the pinned toolbar). */
    public int getTotalScrollRange() {
        int pinned = 0;
        for (int i = 0; i < getChildCount(); i++) {
            pinned += getChildAt(i).getMinimumHeight();
        }
        return Math.max(0, getHeight() - pinned);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScrollView scroller = scroller();
        if (scroller != null) {
            scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> updateOffset());
        }
    }

    private ScrollView scroller() {
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView) {
                return (ScrollView) p;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateOffset();
    }

    private void updateOffset() {
        ScrollView scroller = scroller();
        int scrolled = 0;
        if (scroller != null) {
            scrolled = scroller.getScrollY();
            for (View v = this; v != scroller; v = (View) v.getParent()) {
                scrolled -= v.getTop();
            }
        }
        int now = -Math.max(0, Math.min(scrolled, getTotalScrollRange()));
        if (offset == null || offset != now) {
            offset = now;
            for (OnOffsetChangedListener l : new ArrayList<>(listeners)) {
                l.onOffsetChanged(this, now);
            }
        }
    }
}
