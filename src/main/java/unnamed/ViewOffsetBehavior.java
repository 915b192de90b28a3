/*
 * Lets a CoordinatorLayout child be shifted after normal layout. Each layout pass first lays the
 * child out. A helper, created on the first pass, then records the child's position and reapplies
 * the stored offsets. Offsets requested before the first layout are held as pending values and
 * applied when that pass runs.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ViewOffsetHelper offsetHelper;
    public int pendingTopOffset ;
    public int pendingLeftOffset ;

    public ViewOffsetBehavior() {
        this.pendingTopOffset = 0;
        this.pendingLeftOffset = 0;
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingTopOffset = 0;
        this.pendingLeftOffset = 0;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        this.layoutChild(parent, child, layoutDirection);
        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetHelper(child);
        }

        this.offsetHelper.onViewLayout();
        this.offsetHelper.applyOffsets();
        // Pending values are cleared once applied, so a later layout pass does not apply them
        // again.
        if (this.pendingTopOffset != 0) {
            this.offsetHelper.setTopAndBottomOffset(this.pendingTopOffset);
            this.pendingTopOffset = 0;
        }

        if (this.pendingLeftOffset != 0) {
            this.offsetHelper.setLeftAndRightOffset(this.pendingLeftOffset);
            this.pendingLeftOffset = 0;
        }

        return true;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopOffset(int offset) {
        if (this.offsetHelper != null) {
            return this.offsetHelper.setTopAndBottomOffset(offset);
        } else {
            this.pendingTopOffset = offset;
            // Before the first layout the offset is only stored and false is returned;
            // getTopOffset keeps reporting 0 until a layout pass applies it.
            return false;
        }
    }

    public int getTopOffset() {
        return this.offsetHelper != null ? this.offsetHelper.getTopAndBottomOffset() : 0;
    }
}
