/*
 * Mutable color, offset and length of the indicator segment; LoadingIndicatorController writes the
 * color and offset.
 */
package app.loadingindicator;

public final class IndicatorSegmentState {
    public int color;
    public float offset;
    public float length;

    public IndicatorSegmentState() {
    }
}
