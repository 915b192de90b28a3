/*
 * Draws its image cropped to a circle whose diameter is the shorter side of the view. onDraw turns
 * the current drawable into a bitmap through drawableToBitmap and builds a BitmapShader only when
 * that bitmap changes. It then scales and centres the shader with the shared matrix and paints a
 * circle with it. Drawables that cannot be converted fall back to normal ImageView drawing.
 */
package com.galdaro.sns.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    // 1.画笔，开启抗锯齿
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 3.Shader为着色器，作用画笔的样式
    public BitmapShader shader;
    // 4.Bitmap是要显示的Drawable，保存新的Bitmap示例，避免重复生成
    public Bitmap lastBitmap;
    // 5.Matrix用于控制图片的缩放比例
    public Matrix matrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //2.将当前控件的Drawable转化为Bitmap
    public final Bitmap drawableToBitmap(Drawable drawable) {
        //2.1 首先检查Drawable是否为空
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            //2.2 如果Drawable对应的是BitmapDrawable，则直接返回BitmapDrawable中的Bitmap
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            //2.3 如果Drawable是ColorDrawable，则按其边界大小创建bitmap
            Rect bounds = drawable.getBounds();
            // The size comes from the drawable's bounds, so the solid-colour bitmap covers the
            // area the drawable currently occupies.
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            int pixel = ((ColorDrawable) drawable).getColor();
            //2.4 通过ColorDrawable得到它的颜色，并用drawARGB()渲染到Bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel));
            return bitmap;
        }
        //2.5 其他Drawable暂不处理，直接返回空
        return null;
    }

    //3.重写onDraw()方法
    @Override
    public void onDraw(Canvas canvas) {
        //3.1 获取控件的Drawable
        Drawable drawable = getDrawable();
        //3.2 将Drawable转换为Bitmap
        Bitmap bitmap = drawableToBitmap(drawable);
        //3.3 判断bitmap是否存在：不存在直接回调父类draw()
        if (bitmap == null) {
            // Drawables other than bitmaps and solid colours come back null and are drawn by
            // ImageView without clipping.
            super.onDraw(canvas);
        } else {
            //3.4如果存在，检测是否初次创建，或转换成Bitmap的Drawable是否发生了变化
            if (!bitmap.equals(lastBitmap) || shader == null) {
                // 4.1 lastBitmap记录这一次新的Bitmap
                lastBitmap = bitmap;
                // 4.2 shader通过BitmapShader(Bitmap bitmap, Shader.TileMode tileX,Shader.TileMode tileY)构建
                shader = new BitmapShader(lastBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                //4.3 TileMode.CLAMP表示当Shader渲染完后，如果图片仍然未填充满空间，则使用边缘颜色填充剩余空间
            }
            if (shader != null) {
                //4.4 如果shader不为空，按比例调整Bitmap尺寸，并更新画笔的Shader尺寸
                // One scale for both axes: the shorter side fills the circle and the longer one is
                // cropped evenly on both ends.
                float scale = Math.min(getWidth(), getHeight()) / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
                // Worked example: a 200x100 view and a 400x300 bitmap give a scale of 100/300 =
                // 0.333. The bitmap becomes about 133x100 and is shifted by (100-133)/2 = -16.7
                // horizontally and 0 vertically, which centres it on the 100x100 square that holds
                // the circle.
                matrix.setScale(scale, scale);
                matrix.postTranslate((Math.min(getWidth(), getHeight()) - bitmap.getWidth() * scale) / 2,
                        (Math.min(getWidth(), getHeight()) - bitmap.getHeight() * scale) / 2);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            // The circle sits in the top-left square whose side is min(width, height); in a wider
            // or taller view, the remaining space stays undrawn.
            float min = Math.min(getWidth(), getHeight());
            float pad = min / 2;
            canvas.drawCircle(pad, pad, pad, paint);
        }
    }
}
