/*
 * Declares three void callbacks that take float coordinates: lineTo, circle and quadTo.
 */
package unnamed;

public interface PathSink {

    void lineTo(float x, float y);

    void circle(float cx, float cy, float radius);

    void quadTo(float x1, float y1, float x2, float y2);
}
