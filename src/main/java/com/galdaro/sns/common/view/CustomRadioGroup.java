/*
 * A horizontal LinearLayout that keeps one CompoundButton checked among the buttons found anywhere
 * in its child hierarchy, tracking the selection by view id in checkedId. GroupHierarchyListener
 * attaches ButtonCheckedListener to buttons as children are added and detaches it on removal. When
 * a button turns checked, the previous one is unchecked, the new id is recorded and
 * OnRadioCheckedListener is notified.
 */
package com.galdaro.sns.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomRadioGroup extends LinearLayout {

	/**
	 * A value of -1 stands for no selection, and the uncheck lookup is skipped for it.
	 */
	public int checkedId = -1;
	public boolean isUpdating = false;
	public GroupHierarchyListener hierarchyListener;
	public OnRadioCheckedListener radioCheckedListener;
	public CompoundButton.OnCheckedChangeListener buttonCheckedListener;

	public interface OnRadioCheckedListener {
		void onRadioChecked(CustomRadioGroup radioGroup, int checkedId);
	}

	public CustomRadioGroup(Context context) {
		super(context);
		init();
	}

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public final void init() {
		checkedId = -1;
		setOrientation(LinearLayout.HORIZONTAL);
		buttonCheckedListener = new ButtonCheckedListener();
		hierarchyListener = new GroupHierarchyListener();
		// Calls super directly because setOnHierarchyChangeListener is overridden to store outside
		// listeners as a delegate; the internal listener must stay the one installed.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	private void setCheckedId(int checkedId) {
		this.checkedId = checkedId;
		if (radioCheckedListener != null) {
			radioCheckedListener.onRadioChecked(this, this.checkedId);
		}
	}

	@Override
	public RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new RadioLayoutParams(getContext(), attrs);
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new RadioLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Runs before super.addView, so a button that arrives already checked replaces the current
		// selection; if several checked buttons are found, the last one's id is kept.
		List<CompoundButton> group = collectCompoundButtons(child);
		if (group != null) {
			for (CompoundButton button : group) {
				if (button != null && button.isChecked()) {
					isUpdating = true;
					if (checkedId != -1) {
						setChildChecked(checkedId, false);
					}
					isUpdating = false;
					setCheckedId(button.getId());
				}
			}
		}
		super.addView(child, index, params);
	}

	/**
	 * Searches anywhere below this group, so nested buttons are found too; an id that does not
	 * resolve to a CompoundButton is ignored.
	 */
	public final void setChildChecked(int checkedId, boolean isChecked) {
		View view = findViewById(checkedId);
		if (view != null && view instanceof CompoundButton) {
			((CompoundButton) view).setChecked(isChecked);
		}
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	public void setOnCheckedChangeListener(OnRadioCheckedListener listener) {
		this.radioCheckedListener = listener;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// After inflation, the recorded button is checked again with the guard raised, so
		// ButtonCheckedListener ignores it, and then the listener is notified once.
		if (checkedId != -1) {
			isUpdating = true;
			setChildChecked(checkedId, true);
			isUpdating = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
		return lp instanceof RadioLayoutParams;
	}


	public class GroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
		public OnHierarchyChangeListener delegate;

		public GroupHierarchyListener() {}

		@TargetApi(17)
		public void onChildViewAdded(View parent, View child) {
			if (parent == CustomRadioGroup.this) {
				List<CompoundButton> group = collectCompoundButtons(child);
				if (group != null) {
					for (CompoundButton view : group) {
						if (view != null) {
							// Selection is tracked by id, so a button without one gets a generated
							// id, which View.generateViewId offers from API 17.
							if (view.getId() == -1 && Build.VERSION.SDK_INT >= 17) {
								view.setId(View.generateViewId());
							}
							view.setOnCheckedChangeListener(buttonCheckedListener);
						}
					}
				}
			}
			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		public void onChildViewRemoved(View parent, View child) {
			if (parent == CustomRadioGroup.this) {
				List<CompoundButton> group = collectCompoundButtons(child);
				if (group != null) {
					for (CompoundButton view : group) {
						if (view != null) {
							view.setOnCheckedChangeListener(null);
						}
					}
				}
			}
			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}


	public class ButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
		public ButtonCheckedListener() {}

		public void onCheckedChanged(CompoundButton button, boolean checked) {
			// Set while the previous button is being unchecked. That button's callback lands here
			// and is dropped; otherwise it would record the old id again.
			if (isUpdating) {
				return;
			}
			isUpdating = true;
			if (checkedId != -1) {
				setChildChecked(checkedId, false);
			}
			isUpdating = false;
			setCheckedId(button.getId());
		}
	}

	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
		// Outside listeners are wrapped rather than installed, so button wiring keeps working
		// while they still receive add and remove events.
		hierarchyListener.delegate = listener;
	}

	public final List<CompoundButton> collectCompoundButtons(View view) {
		// Depth-first search: a CompoundButton is returned alone without looking inside it, and a
		// ViewGroup yields its buttons in child order. Null means none were found, both for an
		// empty group and for any other view.
		if (view instanceof CompoundButton) {
			List<CompoundButton> buttons = new ArrayList<>();
			buttons.add((CompoundButton) view);
			return buttons;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = ((ViewGroup) view);
			int childCount = group.getChildCount();
			List<CompoundButton> buttons = null;
			for (int index = 0; index < childCount; index++) {
				List<CompoundButton> result = collectCompoundButtons(group.getChildAt(index));
				if (result != null) {
					if (buttons == null) {
						buttons = new ArrayList<>();
					}
					buttons.addAll(result);
				}
			}
			return buttons;
		}
		return null;
	}

	public static class RadioLayoutParams extends LinearLayout.LayoutParams
	{

		public RadioLayoutParams(Context c, AttributeSet attrs)
		{
			super(c, attrs);
		}

		public RadioLayoutParams(int w, int h)
		{
			super(w, h);
		}

		@Override
		public void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr)
		{
			// A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
			// read with getLayoutDimension, which throws when the attribute is absent.
			if (a.hasValue(widthAttr))
			{
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else
			{
				width = WRAP_CONTENT;
			}
			if (a.hasValue(heightAttr))
			{
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else
			{
				height = WRAP_CONTENT;
			}
		}


	}



}
