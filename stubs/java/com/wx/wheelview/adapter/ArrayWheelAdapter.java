// Stand-in for venshine WheelView's ArrayWheelAdapter: one text row per item; the wheel's selected row is drawn
// with the style's selected colour and size. The wheel adds blank rows above and below so every item can reach
// the middle.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> data = new ArrayList<>();
    private WheelView wheel;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void attach(WheelView wheel, List<T> data) {
        this.wheel = wheel;
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    private int pad() {
        return wheel == null ? 0 : wheel.getWheelSize() / 2;
    }

    @Override
    public int getCount() {
        return data.size() + 2 * pad();
    }

    @Override
    public Object getItem(int position) {
        int i = position - pad();
        return i >= 0 && i < data.size() ? data.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setLayoutParams(new AbsListView.LayoutParams(-1, wheel.getItemHeight()));
        Object item = getItem(position);
        tv.setText(item == null ? "" : item.toString());
        WheelView.WheelViewStyle style = wheel.getWheelStyle();
        boolean selected = position - pad() == wheel.getSelection();
        tv.setTextColor(selected ? style.selectedTextColor : style.textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        return tv;
    }
}
