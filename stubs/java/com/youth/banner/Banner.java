// Stand-in for youth Banner: shows the adapter's slides one at a time, a swipe moves to the next/previous slide,
// the indicator follows the current slide.
package com.youth.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.Indicator;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final FrameLayout pages;
    private final List<View> slides = new ArrayList<>();
    private final GestureDetector gestures;
    private Indicator indicator;
    private int current;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(-1, -1));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy) && !slides.isEmpty()) {
                    setCurrentItem((current + (vx < 0 ? 1 : slides.size() - 1)) % slides.size());
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T, VH extends RecyclerView.ViewHolder> Banner setAdapter(BannerAdapter<T, VH> adapter) {
        pages.removeAllViews();
        slides.clear();
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            VH holder = adapter.onCreateHolder(pages, adapter.getItemViewType(i));
            adapter.onBindView(holder, adapter.getData(i), i, size);
            slides.add(holder.itemView);
            pages.addView(holder.itemView, new LayoutParams(-1, -1));
        }
        setCurrentItem(0);
        return this;
    }

    /**
     * Does nothing and just returns this. In the youth Banner library this ties the banner to a
     * lifecycle owner so auto-play stops and restarts with it. This stub never pages by itself,
     * while the library's banner auto-plays by default.
     */
    public Banner addBannerLifecycleObserver(Activity owner) {
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        LayoutParams lp = new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator.getIndicatorView(), lp);
        indicator.onPageChanged(slides.size(), current);
        return this;
    }

    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        if (indicator != null) {
            indicator.onPageChanged(slides.size(), current);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }
}
