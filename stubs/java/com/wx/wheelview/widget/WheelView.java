// Stand-in for venshine WheelView: a list of wheelSize rows whose middle row is the selection. Scrolling snaps
// the nearest row into the middle, a tap selects a row, setSelection selects by index. A joined child wheel is
// refilled from the join map with the selected item's entry. Skin and style (WheelViewStyle: textColor,
// selectedTextColor, textSize, selectedTextSize in sp) shape the rows.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {Common, Holo, None}

    public static class WheelViewStyle {
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF000000;
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private ArrayWheelAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    private int wheelSize = 3;
    private int selection;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private WheelView joinChild;
    private HashMap<String, List<T>> joinMap;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(0xFF83CDE6);
        linePaint.setStrokeWidth(2);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    View top = getChildAt(0);
                    int first = getFirstVisiblePosition() + (top.getBottom() < itemHeight / 2 ? 1 : 0);
                    setSelection(Math.min(first, data.size() - 1));
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - wheelSize / 2;
                if (index >= 0 && index < data.size()) {
                    setSelection(index);
                }
            }
        });
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getWheelSize() {
        return wheelSize;
    }

    public WheelViewStyle getWheelStyle() {
        return style;
    }

    public void setWheelSize(int wheelSize) {
        if (wheelSize < 3 || wheelSize % 2 == 0) {
            throw new IllegalArgumentException("wheel size error , must be 3,5,7,9...");
        }
        this.wheelSize = wheelSize;
        refresh();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle s) {
        style = new WheelViewStyle();
        style.textColor = s.textColor;
        style.selectedTextColor = s.selectedTextColor;
        style.textSize = s.textSize;
        style.selectedTextSize = s.selectedTextSize;
        refresh();
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this, data);
        super.setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (adapter != null) {
            adapter.attach(this, this.data);
        }
        setSelection(0);
    }

    /** Selects the item at index (0-based) and puts it in the middle row. */
    @Override
    public void setSelection(int index) {
        selection = Math.max(0, index);
        super.setSelection(selection);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (joinChild != null && joinMap != null && selection < data.size()) {
            joinChild.setWheelData(joinMap.get(String.valueOf(data.get(selection))));
        }
    }

    public int getSelection() {
        return selection;
    }

    public int getCurrentPosition() {
        return selection;
    }

    /** The child wheel follows this wheel's selection. */
    public void join(WheelView child) {
        joinChild = child;
    }

    /** The child's lists, keyed by this wheel's items. */
    public void joinDatas(HashMap<String, List<T>> map) {
        joinMap = map;
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            super.setSelection(selection);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only the Holo skin gets its two lines around the middle row here; the Common skin draws
        // nothing extra, whereas venshine's WheelView gives Common its own framed, shaded
        // background.
        if (skin == Skin.Holo) {
            int top = itemHeight * (wheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
