package unnamed;

import java.io.File;

/**
 * Cache region of one key, starting at position and running for length bytes.
 */
public class CacheSpan implements Comparable<CacheSpan>{

    public final String key;
    public final long position;
    public final long length;
    public final boolean isCached;
    public final File file;
    public final long lastTouchTimestamp;

    public CacheSpan(String key, long position, long length, long lastTouchTimestamp,
                     File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        // A span with no file is a hole, meaning the range is not cached.
        this.isCached = file != null;
        this.file = file;
        this.lastTouchTimestamp = lastTouchTimestamp;
    }

    @Override
    public int compareTo(CacheSpan another) {
        // Ordered by key first, then by start position. Length is ignored, so two spans at the
        // same position compare as equal.
        if (!this.key.equals(another.key)) {
            return this.key.compareTo(another.key);
        }
        // Returns the sign of the difference instead of casting the long to int, which could
        // overflow or lose the sign.
        long startOffsetDiff = this.position - another.position;
        return startOffsetDiff == 0 ? 0 : ((startOffsetDiff < 0) ? -1 : 1);
    }

    /**
     * Whether the {@code CacheSpan} is a hole.
     *
     * @return Whether the {@code CacheSpan} is a hole.
     */
    public boolean isHole() {
        return !isCached;
    }

    /**
     * Whether the {@code CacheSpan} is open-ended.
     *
     * @return Whether the {@code CacheSpan} is open-ended.
     */
    public boolean isOpenEnded() {
        return length == -1L;
    }

    @Override
    public String toString() {
        return "[" + position + ", " + length + "]";
    }

}
