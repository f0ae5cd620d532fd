/*
 * One gesture listener class serves three kinds of target, chosen by the type code. Type 0 expects
 * a LetterTerminateTask, type 1 a SubsamplingScaleImageView and type 2 a
 * BottomSheetDragHandleView. Callbacks cast target to the matching class, so a mismatched pair
 * fails with a ClassCastException when such a callback runs. Any other type, and any case a
 * callback does not list, falls back to the SimpleOnGestureListener default. Type 0 suppresses
 * flings and routes long presses to the view's long-click listener. Type 1 turns confirmed taps
 * into clicks. Type 2 makes taps click the handle and double taps hide a hideable sheet.
 */
package image.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import es.voghdev.pdfviewpager.library.subscaleview.SubsamplingScaleImageView;

public final class SwitchableGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final Object target;
    public final int type;

    public SwitchableGestureListener(int type, Object target) {

        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        switch (type) {
            case 0:
                return super.onDown(e);

            case 1:
                return super.onDown(e);

            case 2:
                // Returns the handle's clickable state, so a non-clickable handle reports the down
                // as not handled.
                return ((BottomSheetDragHandleView) target).isClickable();

            default:
                return super.onDown(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        switch (type) {
            case 0:
                // Reports the fling as unhandled without moving anything.
                return false;

            case 1:
                return super.onFling(e1, e2, velocityX, velocityY);

            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

        switch (type) {
            case 0:
                LetterTerminateTask view = ((LetterTerminateTask) target);

                if (view.longClickListener != null) {
                    // The listener's return value is ignored, and nothing happens when no listener
                    // is set.
                    view.longClickListener.onLongClick(view.getImageView());
                }
                return;

            case 1:
                super.onLongPress(e);
                return;

            default:
                super.onLongPress(e);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        switch (type) {
            case 0:
                return super.onSingleTapConfirmed(e);

            case 1:
                ((SubsamplingScaleImageView) target).performClick();
                // Always reports the tap as consumed.
                return true;

            case 2:
                return ((BottomSheetDragHandleView) target).performClick();

            default:
                return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {

        switch (type) {
            case 0:
                return super.onDoubleTap(ev);

            case 1:
                return super.onDoubleTap(ev);

            case 2:
                // Found by walking up from the handle. With no behavior or a non-hideable sheet,
                // the default double-tap result is returned instead.
                BottomSheetBehavior bottomSheetBehavior = findBehavior((View) target);

                if (bottomSheetBehavior != null && bottomSheetBehavior.isHideable()) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    return true;
                }

                return super.onDoubleTap(ev);

            default:
                return super.onDoubleTap(ev);
        }
    }

    /**
     * The bottom sheet behavior of the sheet that holds view (the drag handle's sheet), or null.
     */
    public static BottomSheetBehavior findBehavior(View view) {
        View current = view;
        while (current != null) {
            if (current.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) current.getLayoutParams()).getBehavior();
                if (behavior instanceof BottomSheetBehavior) {
                    return (BottomSheetBehavior) behavior;
                }
            }
            ViewParent parent = current.getParent();
            // Stops with null once the parent is not a View, such as the window root, so a handle
            // with no sheet above it yields null.
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
