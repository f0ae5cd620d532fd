/*
 * Holds the loading indicator's animation state. It turns an animation fraction into the segment's
 * offset and a color blended between two spec colors, then invalidates the drawable if one is
 * attached.
 */
package app.loadingindicator;

import android.animation.ObjectAnimator;

import androidx.appcompat.widget.f3_2;

import animation.IndicatorInterpolator;

import color.ColorBlender;

import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.material.loadingindicator.LoadingIndicatorSpec;

public final class LoadingIndicatorController {

    public static final f3_2 FRACTION_PROPERTY = new f3_2(Float.class, "animationFraction", 5);

    public static final com.google.android.material.button.a_2 ROTATION_EASING = new com.google.android.material.button.a_2(1);
    public LoadingIndicatorSpec spec;
    public float progress;
    public int segmentIndex;
    public float fraction;
    public IndicatorInterpolator interpolator;
    public IndicatorSegmentState state;
    public ObjectAnimator animator;
    public IndicatorDrawable drawable;

    // Blends between the color of the previous segment and the next one.
    public final void applyAnimationFraction(float value) {
        fraction = value;
        state.offset = value;
        // The indices assume segmentIndex is at least 1 and spec.d is non-empty, since Java's %
        // keeps a negative sign.
        int previousIndex = this.segmentIndex - 1;
        int[] colors = spec.d;
        int currentIndex = previousIndex % colors.length;
        int nextIndex = (currentIndex + 1) % colors.length;
        int currentColor = colors[currentIndex];
        int nextColor = colors[nextIndex];
        // Position inside the segment is value minus previousIndex, passed with bounds 0 and 1.
        // For example, with segmentIndex 1 and three colors, value 0.25 gives 0.25, blending a
        // quarter of the way from colors[0] toward colors[1].
        float fractionInSegment = y3_2.d(value - previousIndex, 0.0F, 1.0F);
        state.color = ColorBlender.blend(fractionInSegment, currentColor, nextColor);
        // The drawable may be absent; the state is still updated and only the redraw is skipped.
        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }
}
