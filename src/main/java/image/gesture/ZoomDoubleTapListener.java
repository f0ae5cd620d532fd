package image.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ZoomDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    public final LetterTerminateTask target;

    public ZoomDoubleTapListener(LetterTerminateTask view) {

        target = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent ev) {

        if (target == null) {
            return false;
        }
        // An ArrayIndexOutOfBoundsException while rescaling is swallowed, and the double tap still
        // counts as consumed.
        try {
            float scale = target.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Double tap steps the zoom, anchored at the tap point. Below mid it goes to mid; at
            // mid or above it goes to max; at max it returns to min.
            if (scale < target.minScale) {
                target.setScale(target.midScale, x, y, true);
            } else if (scale >= target.minScale && scale < target.midScale) {
                target.setScale(target.midScale, x, y, true);
            } else if (scale < target.maxScale) {
                target.setScale(target.maxScale, x, y, true);
            } else {
                target.setScale(target.minScale, x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {

        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {

        if (target == null) {
            return false;
        }

        target.getImageView();

        return false;
    }
}
