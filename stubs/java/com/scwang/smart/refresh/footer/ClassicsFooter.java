// Stand-in for SmartRefreshLayout's ClassicsFooter: the line shown below the content while loading more.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText("正在加载...");
    }

    /** this footer draws no icon, so there is nothing to size */
    public ClassicsFooter setDrawableSize(int sizeDp) {
        return this;
    }
}
