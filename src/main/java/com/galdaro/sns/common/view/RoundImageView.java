/*
 * An ImageView that clips its drawing to a rectangle with 12-pixel rounded corners, building the
 * clip path in onDraw from the size recorded in onLayout.
 */
package com.galdaro.sns.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    public float viewWidth;
    public float viewHeight;
    private static final float RADIUS = 12;//圆角大小

    public RoundImageView(Context context) {
        this(context,null);
        initLayer(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initLayer(context,attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayer(context,attrs);
    }
    public final void initLayer(Context context, AttributeSet attrs){
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so software
        // rendering is used there. This runs once per chained constructor and must stay harmless
        // to repeat.
        if (Build.VERSION.SDK_INT<18){
            setLayerType(LAYER_TYPE_SOFTWARE,null);
        }
    }
    /**
     * 布局完成后记录View的宽高
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

    }
    @Override
    public void onDraw(Canvas canvas) {

        // Before the first layout both sizes are 0, so drawing is unclipped. Each corner is a
        // quadratic curve with its control point at the corner, running from 12 px along one edge
        // to 12 px along the other.
        if (viewWidth >= RADIUS && viewHeight > RADIUS) {
            Path path = new Path();
            path.moveTo(RADIUS, 0);
            path.lineTo(viewWidth - RADIUS, 0);
            path.quadTo(viewWidth, 0, viewWidth, RADIUS);
            path.lineTo(viewWidth, viewHeight - RADIUS);
            path.quadTo(viewWidth, viewHeight, viewWidth - RADIUS, viewHeight);
            path.lineTo(RADIUS, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - RADIUS);
            path.lineTo(0, RADIUS);
            path.quadTo(0, 0, RADIUS, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }





}
