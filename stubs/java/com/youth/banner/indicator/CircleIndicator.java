// Stand-in for youth Banner's CircleIndicator: one dot per slide, the current one white, the others grey.
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CircleIndicator extends View implements Indicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count, current;

    public CircleIndicator(Context context) {
        super(context);
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        this.count = count;
        this.current = currentPosition;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (count * radius * 4), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // This stub fixes the colours and radius, whereas youth Banner's CircleIndicator takes
            // them from its indicator config.
            paint.setColor(i == current ? 0xFFFFFFFF : 0x88888888);
            canvas.drawCircle(radius * 2 + i * radius * 4, radius * 2, radius, paint);
        }
    }
}
