/*
 * Animates a zoom from one scale to another around a fixed focal point by reposting itself on the
 * image view. Each frame sets the scale for the elapsed fraction of the target's duration, shaped
 * by its interpolator.
 */
package image.gesture;

import android.view.View;

public final class ZoomAnimator implements Runnable {

    public final LetterTerminateTask target;

    public final float focalX, focalY;
    public final long startTime;
    public final float zoomStart, zoomEnd;

    public ZoomAnimator(LetterTerminateTask view,
                 float currentZoom,
                 float targetZoom,
                 float focalX,
                 float focalY) {

        target = view;
        this.focalX = focalX;
        this.focalY = focalY;
        startTime = System.currentTimeMillis();
        zoomStart = currentZoom;
        zoomEnd = targetZoom;
    }

    @Override
    public final void run() {

        View imageView = target.getImageView();
        if (imageView == null) {
            return;
        }

        float t = interpolate();
        float scale = zoomStart + (t * (zoomEnd - zoomStart));
        // zoom applies a relative factor, so the wanted absolute scale is divided by the current
        // one: start 1, end 3 and t 0.5 give 2, and at a current scale of 1.6 the factor is 1.25.
        float deltaScale = scale / target.getScale();

        target.zoom(deltaScale, focalX, focalY);

        // We haven't hit our target scale yet, so post ourselves again
        if (t < 1f) {
            imageView.postDelayed(this, 16L);
        }
    }

    private float interpolate() {

        float t = 1f * (System.currentTimeMillis() - startTime) / target.duration;
        t = Math.min(1f, t);
        t = target.interpolator.getInterpolation(t);
        return t;
    }
}
