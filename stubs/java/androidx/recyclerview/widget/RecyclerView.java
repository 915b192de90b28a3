// Stand-in for androidx.recyclerview.widget.RecyclerView: every item of the adapter gets a ViewHolder
// whose itemView is a child of this view, laid out by the LayoutManager (a list or a grid). The notify
// calls rebind the holders, creating or dropping views as the item count changes. No recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            sync();
        }
    }

    /** Makes one holder per item, reusing those whose view type still matches, and binds each. */
    void sync() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeViewAt(holders.size() - 1);
            holders.remove(holders.size() - 1).position = NO_POSITION;
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                ViewHolder made = adapter.onCreateViewHolder(this, type);
                made.viewType = type;
                if (holder == null) {
                    holders.add(made);
                    addView(made.itemView);
                } else {
                    holder.position = NO_POSITION;
                    holders.set(i, made);
                    removeViewAt(i);
                    addView(made.itemView, i);
                }
                holder = made;
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any MarginLayoutParams passes here; the library accepts only RecyclerView.LayoutParams.
        return p instanceof MarginLayoutParams;
    }

    /**
     * With no LayoutManager set, this stub still lays items out as a vertical list, whereas the
     * library skips layout and shows no items until a LayoutManager is attached.
     */
    private boolean vertical() {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == VERTICAL;
    }

    private int spans() {
        // A span count below 1 is clamped to 1 here; the library's GridLayoutManager throws
        // IllegalArgumentException for it.
        return layoutManager instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount()) : 1;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int spans = spans();
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossSize = MeasureSpec.getSize(crossSpec) - (vertical ? padW : padH);
        boolean crossKnown = MeasureSpec.getMode(crossSpec) != MeasureSpec.UNSPECIFIED;
        int cellSpec = crossKnown ? MeasureSpec.makeMeasureSpec(Math.max(0, crossSize / spans), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int along = 0, lineAlong = 0, cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mw = lp.leftMargin + lp.rightMargin, mh = lp.topMargin + lp.bottomMargin;
            child.measure(getChildMeasureSpec(vertical ? cellSpec : free, mw, lp.width),
                    getChildMeasureSpec(vertical ? free : cellSpec, mh, lp.height));
            int a = vertical ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int c = vertical ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            lineAlong = Math.max(lineAlong, a);
            cross = Math.max(cross, c * spans);
            if (i % spans == spans - 1 || i == getChildCount() - 1) {
                along += lineAlong;
                lineAlong = 0;
            }
        }
        int w = vertical ? cross + padW : along + padW;
        int h = vertical ? along + padH : cross + padH;
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        int spans = spans();
        int cell = vertical ? (r - l - getPaddingLeft() - getPaddingRight()) / spans
                : (b - t - getPaddingTop() - getPaddingBottom()) / spans;
        int along = vertical ? getPaddingTop() : getPaddingLeft(), lineAlong = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int col = i % spans;
            int x, y;
            if (vertical) {
                x = getPaddingLeft() + col * cell + lp.leftMargin;
                y = along + lp.topMargin;
                lineAlong = Math.max(lineAlong, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            } else {
                x = along + lp.leftMargin;
                y = getPaddingTop() + col * cell + lp.topMargin;
                lineAlong = Math.max(lineAlong, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            if (col == spans - 1 || i == getChildCount() - 1) {
                along += lineAlong;
                lineAlong = 0;
            }
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.sync();
            }
        }

        /**
         * Rebinds every item, not just the one at position as the library does, and may recreate
         * holders whose view type changed.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

    }
}
