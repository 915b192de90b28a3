/*
 * An ImageView measured square from its width.
 */
package com.galdaro.sns.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec measures both sides under the same constraint,
		// so an exact width of 300 px gives a 300x300 view.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
