// Stand-in for Android-PickerView's TimePickerView: a bottom dialog with one NumberPicker per field the type shows
// (tags "year", "month" 1-12, "day", "hour", "minute", "second"), "取消" (android.R.id.button2) and "确定"
// (android.R.id.button1). Confirming builds the date from the fields (hidden fields keep the preset date's values),
// keeps it within the range and calls the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final Calendar start, end;
    private Calendar date;
    private Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        start = builder.start != null ? (Calendar) builder.start.clone() : at(1900, 0, 1, 0, 0, 0);
        end = builder.end != null ? (Calendar) builder.end.clone() : at(2100, 11, 31, 23, 59, 59);
        date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
    }

    private static Calendar at(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, d, h, min, s);
        return c;
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
        if (dialog != null) {
            fill();
        }
    }

    public void show() {
        if (dialog == null) {
            create();
        }
        fill();
        dialog.show();
    }

    private void create() {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(v);
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int[][] bounds = {{start.get(Calendar.YEAR), end.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker p = new NumberPicker(context);
            p.setTag(TAGS[i]);
            p.setMinValue(bounds[i][0]);
            p.setMaxValue(bounds[i][1]);
            p.setWrapSelectorWheel(false);
            pickers[i] = p;
            if (builder.type.length > i && builder.type[i]) {
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                row.addView(p);
                row.addView(label);
            }
        }
        root.addView(row);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void fill() {
        Calendar c = clamp(date);
        for (int i = 0; i < 6; i++) {
            pickers[i].setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    private void confirm(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1, pickers[3].getValue(), pickers[4].getValue(), pickers[5].getValue());
        c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        date = clamp(c);
        dialog.dismiss();
        builder.listener.onTimeSelect(date.getTime(), v);
    }
}
