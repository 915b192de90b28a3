/*
 * Holds one static hook that takes a bounds target with width and height limits; it keeps no state
 * between calls.
 */
package unnamed;

public final class ViewBoundsHelper {

    // Does nothing.
    public static void applyBounds(BoundsTarget target, int maxWidth, int maxHeight) {
    }
}
