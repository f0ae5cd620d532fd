package image.gesture;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/**
 * Moves the image by one frame of scroller motion per post, until the scroller finishes or the
 * view is gone.
 */
public final class FlingRunnable implements Runnable {

    public final com.google.android.material.internal.a_2 scroller;
    public final LetterTerminateTask target;
    public int lastX;
    public int lastY;

    public FlingRunnable(LetterTerminateTask view, Context context) {

        target = view;
        scroller = new com.google.android.material.internal.a_2(context);
    }

    @Override
    public final void run() {

        if (((OverScroller) scroller.p).isFinished()) {
            return;
        }

        View imageView = target.getImageView();
        if (imageView != null && ((OverScroller) scroller.p).computeScrollOffset()) {

            int newX = ((OverScroller) scroller.p).getCurrX();
            int newY = ((OverScroller) scroller.p).getCurrY();

            // Scroller positions are the negated image offset, so the matrix moves opposite to the
            // change. Example: 200 to 230 translates by -30.
            target.displayMatrix.postTranslate(lastX - newX, lastY - newY);
            target.applyMatrix(target.getDrawMatrix());

            lastX = newX;
            lastY = newY;

            // Reposts only while computeScrollOffset reports motion left.
            imageView.postDelayed(this, 16L);
        }
    }
}
