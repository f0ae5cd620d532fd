/*
 * Turns raw touch events into panning and flinging of a LetterTerminateTask's image. A drag starts
 * only once the finger has moved touch slop away from the down point. Each later move translates
 * the display matrix unless a pinch is in progress, and decides whether the parent view may take
 * the gesture back. On release, a fast enough drag starts a FlingRunnable bounded by how far the
 * image overhangs the view. The view field must be set before move or up events arrive, and the
 * velocity tracker lives only from down to up or cancel.
 */
package image.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

public final class ImageTouchHandler {

    /**
     * Its listener is a ZoomScaleListener holding this handler, which zooms the handler's view.
     */
    public final ScaleGestureDetector scaleDetector;
    public final float touchSlop;
    public final float minFlingVelocity;
    public LetterTerminateTask view;
    public VelocityTracker velocityTracker;
    public boolean dragging;
    public float lastX;
    public float lastY;

    public ImageTouchHandler(Context context) {

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Both thresholds come already scaled to the screen density, in pixels and in pixels per
        // second.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ZoomScaleListener(this);

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    public final void onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Until dragging starts, lastX and lastY stay at the down point, so dx and dy
                // measure the total distance moved; after that they are per-event deltas.
                float dx = x - lastX;
                float dy = y - lastY;

                // With a touch slop of 16, a move of dx 10 and dy 12 is about 15.6 away, so it
                // does not yet start a drag.
                if (!dragging && Math.sqrt(dx * dx + dy * dy) >= touchSlop) {
                    dragging = true;
                }

                if (dragging) {
                    LetterTerminateTask target = view;
                    ImageTouchHandler handler = target.touchHandler;
                    if (!handler.scaleDetector.isInProgress()) {
                        View imageView = target.getImageView();
                        target.displayMatrix.postTranslate(dx, dy);
                        target.checkAndDisplayMatrix();

                        ViewParent parent = imageView.getParent();
                        if (target.allowParentIntercept && !handler.scaleDetector.isInProgress() && !target.blockParentIntercept) {
                            // Let the parent take over when dragging past the current scroll edge
                            int edge = target.scrollEdge;
                            // EDGE_BOTH always hands the stream back to the parent. EDGE_LEFT does
                            // so only for dx of at least 1, and EDGE_RIGHT only for dx of at most
                            // -1. A drag in the other direction keeps panning the image.
                            if ((edge == LetterTerminateTask.EDGE_BOTH || edge == LetterTerminateTask.EDGE_LEFT && dx >= 1.0F || edge == LetterTerminateTask.EDGE_RIGHT && dx <= -1.0F) && parent != null) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        } else if (parent != null) {
                            // When parent interception is disallowed or blocked, the parent is
                            // told not to steal the drag.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    // Also updated while a pinch suppresses panning, so the next pan step is
                    // measured from the latest finger position.
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never flings; the tracker is released and dropped.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:

                if (dragging && velocityTracker != null) {
                    lastX = ev.getX();
                    lastY = ev.getY();

                    velocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, matching minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity(),
                            vY = velocityTracker.getYVelocity();

                    // The faster axis decides: vX -900 with vY 100 passes a threshold of 800.
                    if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                        LetterTerminateTask target = view;
                        ImageView imageView = target.getImageView();
                        FlingRunnable flingRunnable = new FlingRunnable(target, imageView.getContext());
                        target.flingRunnable = flingRunnable;

                        int viewWidth = LetterTerminateTask.getImageViewWidth(imageView);
                        int viewHeight = LetterTerminateTask.getImageViewHeight(imageView);
                        // Negated because the scroller works on the scroll offset, which moves
                        // opposite to the finger.
                        int velocityX = (int) -vX;
                        int velocityY = (int) -vY;

                        target.checkMatrixBounds();
                        RectF rect = target.getDisplayRect(target.getDrawMatrix());
                        if (rect != null) {
                            int startX = Math.round(-rect.left);
                            int maxX;
                            int minX;
                            // An axis scrolls only when the image is larger than the view: width
                            // 1000 with rect left -300 and width 1600 gives startX 300, minX 0 and
                            // maxX 600.
                            if (viewWidth < rect.width()) {
                                maxX = Math.round(rect.width() - viewWidth);
                                minX = 0;
                            } else {
                                // Otherwise min and max both equal the start, which pins that axis
                                // during the fling.
                                maxX = startX;
                                minX = maxX;
                            }

                            int startY = Math.round(-rect.top);
                            int maxY;
                            int minY;
                            if (viewHeight < rect.height()) {
                                maxY = Math.round(rect.height() - viewHeight);
                                minY = 0;
                            } else {
                                maxY = startY;
                                minY = maxY;
                            }

                            flingRunnable.lastX = startX;
                            flingRunnable.lastY = startY;

                            // Only fling when there is room to scroll
                            if (startX != maxX || startY != maxY) {
                                flingRunnable.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                            }
                        }
                        // Posted even when no fling was started or the rect was null.
                        imageView.post(target.flingRunnable);
                    }
                }

                // Released on every up, whether or not a fling started.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
    }
}
