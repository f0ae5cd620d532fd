/*
 * Applies each pinch step's scale factor to the touch handler's view through zoom, anchored at the
 * gesture focus.
 */
package image.gesture;

import android.view.ScaleGestureDetector;

public final class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final ImageTouchHandler touchHandler;

    public ZoomScaleListener(ImageTouchHandler touchHandler) {

        this.touchHandler = touchHandler;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {

        float scale = detector.getScaleFactor();

        // A NaN or infinite factor is skipped and false is returned, so the detector keeps
        // accumulating the span instead of resetting it.
        if (!Float.isNaN(scale) && !Float.isInfinite(scale)) {
            touchHandler.view.zoom(scale, detector.getFocusX(), detector.getFocusY());
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {

        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {

    }
}
