/*
 * Inflates the main screen layout inside a Robolectric activity and checks that CustomRadioGroup
 * keeps a single checked button even though its buttons sit inside nested child layouts. It also
 * checks that the group's listener reports each change in the order of the clicks.
 */
package com.galdaro.sns.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.galdaro.sns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tab bar: one checked button among buttons nested in child layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomRadioGroupTest {

    @Test
    public void clickingANestedButtonMovesTheSingleChoice() {
        // setup() runs the activity through create, start and resume, so its themed context can
        // inflate the layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tree is inflated with a null parent and never attached, so every view is looked up
        // on this root rather than on the activity.
        View root = LayoutInflater.from(activity).inflate(R.layout.main_activity, null);
        CustomRadioGroup group = root.findViewById(R.id.menu_layout);
        RadioButton mall = root.findViewById(R.id.mall_rb);
        RadioButton live = root.findViewById(R.id.live_rb);
        RadioButton my = root.findViewById(R.id.my_rb);
        // Before any click the layout's own initial choice, mall_rb, is the checked id.
        assertEquals(R.id.mall_rb, group.getCheckedRadioButtonId());

        List<Integer> reported = new ArrayList<>();
        // The listener is set only after the initial state is checked, so it records just the two
        // clicks, giving [live_rb, my_rb] in that order.
        group.setOnCheckedChangeListener((g, id) -> reported.add(id));
        live.performClick();
        my.performClick();

        // Clicking my_rb must uncheck both earlier buttons, even though they live in different
        // child layouts.
        assertFalse(mall.isChecked());
        assertFalse(live.isChecked());
        assertTrue(my.isChecked());
        assertEquals(R.id.my_rb, group.getCheckedRadioButtonId());
        assertEquals(List.of(R.id.live_rb, R.id.my_rb), reported);
    }
}
