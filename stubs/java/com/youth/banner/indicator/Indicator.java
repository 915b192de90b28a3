// Stand-in for youth Banner's Indicator: a view told the slide count and the current slide.
package com.youth.banner.indicator;

import android.view.View;

public interface Indicator {
    View getIndicatorView();

    void onPageChanged(int count, int currentPosition);
}
