// Stand-in for com.google.android.material.appbar.CollapsingToolbarLayout: a frame whose Toolbar child
// stays when the app bar collapses (its height is this view's minimum height).
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

public class CollapsingToolbarLayout extends FrameLayout {
    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Toolbar && getMinimumHeight() != getChildAt(i).getMeasuredHeight()) {
                setMinimumHeight(getChildAt(i).getMeasuredHeight());
            }
        }
    }
}
