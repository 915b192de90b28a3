// Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs (title or custom view); tapping a
// tab selects it, and once set up with a ViewPager the selected tab and the pager's page follow each
// other.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Unlike Material TabLayout, which is a HorizontalScrollView, this stub is a plain LinearLayout,
 * so the tab row never scrolls, even in MODE_SCROLLABLE.
 */
public class TabLayout extends LinearLayout {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        TabLayout parent;
        int position;
        View customView;
        /** The tab's own view in the row; clicking it selects the tab. */
        public final FrameLayout view;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setClickable(true);
            view.setOnClickListener(v -> select());
        }

        public Tab setCustomView(int layoutResId) {
            view.removeAllViews();
            customView = LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false);
            ((FrameLayout.LayoutParams) customView.getLayoutParams()).gravity = Gravity.CENTER;
            view.addView(customView);
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        /**
         * While a custom view is set, this stub drops the text, whereas Material's Tab stores it
         * either way.
         */
        public Tab setText(CharSequence text) {
            if (customView == null) {
                view.removeAllViews();
                TextView tv = new TextView(view.getContext());
                tv.setText(text);
                tv.setGravity(Gravity.CENTER);
                view.addView(tv, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            }
            return this;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private int mode = MODE_FIXED;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    private LayoutParams tabParams() {
        return mode == MODE_FIXED ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        listener = l;
    }

    /** One tab per page of the pager's adapter, titled by getPageTitle; the pager's page is selected. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != pager && pager != null) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    if (viewPager == pager && position < tabs.size() && selected != tabs.get(position)) {
                        selectTab(tabs.get(position));
                    }
                }

                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        viewPager = pager;
        removeAllViews();
        tabs.clear();
        selected = null;
        // Tabs are built only once here, because this stub does not watch the adapter, whereas
        // Material TabLayout rebuilds its tabs when the adapter's data changes.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(this);
            tab.position = i;
            tab.setText(adapter.getPageTitle(i));
            tabs.add(tab);
            addView(tab.view, tabParams());
        }
        if (pager.getCurrentItem() < tabs.size()) {
            selectTab(tabs.get(pager.getCurrentItem()));
        }
    }

    void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selected = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        if (old != null && listener != null) {
            listener.onTabUnselected(old);
        }
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }
}
