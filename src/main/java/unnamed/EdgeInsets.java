/*
 * Immutable four-sided inset value compared by its fields. The of factory hands back the shared
 * EMPTY instance for all-zero input, and toInsets converts to the platform Insets type, which
 * exists from API level 29.
 */
package unnamed;

import android.graphics.Insets;

/**
 * View边距
 */
public final class EdgeInsets {
    /**
     * 空实例
     */
    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);
    /**
     * 左右边距
     */
    public final int left, right;
    /**
     * 顶部、底部边距
     */
    public final int top, bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * 构造边距实例
     */
    public static EdgeInsets of(int left, int top, int right, int bottom) {
        // All-zero input returns EMPTY, so of(0, 0, 0, 0) == EMPTY holds by reference; calling the
        // public constructor directly always makes a new object.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new EdgeInsets(left, top, right, bottom);
    }

    /**
     * 转换为系统Insets
     */
    public Insets toInsets() {
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes instead of using instanceof is equivalent here because the class is
        // final.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EdgeInsets that = (EdgeInsets) o;

        if (bottom != that.bottom) {
            return false;
        }
        if (left != that.left) {
            return false;
        }
        if (right != that.right) {
            return false;
        }
        return top == that.top;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order left, top, right, bottom with multiplier 31; for example
        // (1, 2, 3, 4) gives ((1*31+2)*31+3)*31+4 = 31810, and equal objects always give equal
        // hashes.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
