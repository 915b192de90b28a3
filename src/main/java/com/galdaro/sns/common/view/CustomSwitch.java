/*
 * A CompoundButton whose background switches between two drawables from the CustomSwitch styleable
 * each time the checked state is set.
 */
package com.galdaro.sns.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.galdaro.sns.R;

public class CustomSwitch extends CompoundButton  {

	public Drawable uncheckedDrawable, checkedDrawable;

	public CustomSwitch(Context context) {
		super(context);
	}

	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomSwitch, 0, 0);
		// Read by index, so positions 0 and 1 of R.styleable.CustomSwitch must hold the unchecked
		// and then the checked drawable; the other constructors leave both null.
		uncheckedDrawable = a.getDrawable(0);
		checkedDrawable = a.getDrawable(1);
		a.recycle();

	}

	public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public final void updateBackground(){
		if(isChecked()){
			setBackgroundDrawable(checkedDrawable);
		}else{
			setBackgroundDrawable(uncheckedDrawable);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The superclass constructor can call setChecked before the drawables above are read, so
		// the background is applied again once inflation ends.
		updateBackground();
	}

	@Override
	public void setChecked(boolean isChecked) {
		super.setChecked(isChecked);
		updateBackground();
	}

}
