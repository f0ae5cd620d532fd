/*
 * Steps an OverScroller fling and applies it to the LetterTerminateTask's display matrix. It
 * reposts itself on the image view every 16 ms until the scroller stops or the view is gone.
 */
package image.gesture;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

public final class FlingRunnable implements Runnable {

    public final OverScroller scroller;
    public final LetterTerminateTask target;
    public int lastX;
    public int lastY;

    public FlingRunnable(LetterTerminateTask view, Context context) {

        target = view;
        scroller = new OverScroller(context);
    }

    @Override
    public final void run() {

        if (scroller.isFinished()) {
            return;
        }

        View imageView = target.getImageView();
        if (imageView != null && scroller.computeScrollOffset()) {

            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();

            // The scroller tracks a scroll offset, so the image moves opposite to it: an offset
            // going from 300 to 340 translates the matrix by -40.
            target.displayMatrix.postTranslate(lastX - newX, lastY - newY);
            target.applyMatrix(target.getDrawMatrix());

            lastX = newX;
            lastY = newY;

            imageView.postDelayed(this, 16L);
        }
    }
}
