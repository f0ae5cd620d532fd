/*
 * Makes an ImageView pinch-zoomable, draggable and flingable by keeping two matrices. baseMatrix
 * fits the drawable, centered, into the padded view, and displayMatrix carries the user's zoom and
 * pan; getDrawMatrix concatenates them, and the result is set on the view. zoom, non-animated
 * setScale and updateBaseMatrix all go through checkAndDisplayMatrix, which first shifts
 * displayMatrix so the image stays centered or against the view's edges, and only then applies it.
 * onTouch feeds the scale detector, the drag handler and the gesture detector in that order, and
 * layout changes refit the base matrix. destroy stops a pending fling and detaches the listeners.
 */
package image.gesture;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import presenter.ImagePresenter;

/**
 * The zoom attacher of the image viewer (the gesture classes of this package name it so): it makes
 * an ImageView pinch-zoomable, draggable and flingable, with double tap stepping through the zoom
 * levels. The image is first fitted into the view (base matrix); displayMatrix holds the user's
 * zoom and pan on top of it.
 */
public final class LetterTerminateTask implements ImagePresenter, View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * The values of scrollEdge, written by checkMatrixBounds: BOTH when the image is no wider than
     * the view, LEFT or RIGHT when that edge has been pulled flush, NONE when the image overflows
     * on both sides.
     */
    public static final int EDGE_NONE = -1;
    public static final int EDGE_LEFT = 0;
    public static final int EDGE_RIGHT = 1;
    public static final int EDGE_BOTH = 2;

    /**
     * Zoom limits, measured on displayMatrix alone. setScale refuses values outside min..max, zoom
     * lets a pinch go down to 0.75 of minScale, and lifting the finger animates back up to
     * minScale.
     */
    public float minScale = 1.0f;
    public float midScale = 1.75f;
    public float maxScale = 3.0f;
    public int duration = 200;
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public boolean allowParentIntercept = true;
    public boolean blockParentIntercept;
    public int scrollEdge = EDGE_BOTH;
    public View.OnLongClickListener longClickListener;

    /**
     * drawMatrix and displayRect are reused by every call to getDrawMatrix and getDisplayRect, so
     * a returned object changes on the next call and must not be kept.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final Matrix displayMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    /**
     * Scratch array for getScale, so reading the scale allocates nothing.
     */
    public final float[] matrixValues = new float[9];

    public ImageView imageView;
    public ImageTouchHandler touchHandler;
    public GestureDetector gestureDetector;
    public FlingRunnable flingRunnable;

    /**
     * The MATRIX scale type is required for setImageMatrix to have any effect. When the view is
     * not yet laid out its size is 0, so the base matrix stays identity until onLayoutChange
     * refits it.
     */
    public LetterTerminateTask(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        touchHandler = new ImageTouchHandler(imageView.getContext());
        touchHandler.view = this;
        gestureDetector = new ZoomGestureDetector(imageView.getContext(), new SwitchableGestureListener(0, this));
        gestureDetector.setOnDoubleTapListener(new ZoomDoubleTapListener(this));
        updateBaseMatrix(imageView.getDrawable());
    }

    /**
     * The drawable area inside the padding, for example a width of 1080 with 20 padding on each
     * side gives 1040.
     */
    public static int getImageViewWidth(ImageView imageView) {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    public static int getImageViewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The current zoom, 1 when the image is fitted.
     */
    public float getScale() {
        // Combining the x scale and the y skew yields the scale even if the matrix were rotated.
        // Because only displayMatrix is read, the base fit is left out, so scaleX 2 and skewY 0
        // give 2, twice the fitted size.
        displayMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Zooms to scale about (focalX, focalY), animated or at once; outside min..max nothing
     * happens.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            return;
        }
        if (animate) {
            // The animation starts from the current scale and runs on the view's message queue.
            imageView.post(new ZoomAnimator(this, getScale(), scale, focalX, focalY));
        } else {
            // This replaces the whole displayMatrix, so any earlier pan is dropped. The bounds
            // check that follows re-centers or re-aligns the image.
            displayMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * Multiplies the zoom by factor about (focusX, focusY), kept within the zoom limits.
     */
    public void zoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is allowed only while the scale is below maxScale, and zooming out only while
        // it is above 0.75 of minScale. The test uses the scale before this step: with minScale 1
        // at scale 0.8, a factor of 0.9 is applied and gives 0.72, after which only factors above
        // 1 pass.
        if ((scale < maxScale || factor < 1f) && (scale > minScale * 0.75f || factor > 1f)) {
            displayMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    public Matrix getDrawMatrix() {
        // Base comes first and display is post-concatenated, so the user's zoom and pan act in
        // view coordinates on the already fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(displayMatrix);
        return drawMatrix;
    }

    public void applyMatrix(Matrix matrix) {
        imageView.setImageMatrix(matrix);
    }

    public void checkAndDisplayMatrix() {
        // checkMatrixBounds returns false without a drawable, and then the view's matrix is left
        // unchanged.
        if (checkMatrixBounds()) {
            applyMatrix(getDrawMatrix());
        }
    }

    /**
     * Pulls the image back so no gap shows beside it (a smaller image is centered), and records
     * which horizontal edge is reached.
     */
    public boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getImageViewHeight(imageView);
        // A shorter image is centered: for viewHeight 1000, height 600 and top 0, deltaY = 200. A
        // taller image is shifted only to close a gap at the top or the bottom.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = getImageViewWidth(imageView);
        // The same rule applies horizontally, and here it also records which edge is flush so
        // scrollEdge is current after each check.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // The correction goes into displayMatrix itself, so it persists into the next gesture
        // rather than only affecting this draw.
        displayMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * Where the image is drawn under matrix; null without a drawable.
     */
    public RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's intrinsic size mapped by matrix, for example 2000x1000 under a 0.5 scale
        // becomes a rectangle 1000x500 wide and tall.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public void updateBaseMatrix(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        float viewWidth = getImageViewWidth(imageView);
        float viewHeight = getImageViewHeight(imageView);
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        baseMatrix.reset();
        // Fitting happens only when view and drawable both have positive sizes; otherwise the
        // reset identity stays. CENTER fit: 2000x1000 into 1000x1000 gives scale 0.5, an image 500
        // tall and a top offset of 250.
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            RectF source = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        // Every refit discards the user's zoom and pan.
        displayMatrix.reset();
        checkAndDisplayMatrix();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false without a drawable lets the touch reach other listeners.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The parent may not steal the gesture while it starts on the image.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // A new touch stops a running fling at once, so the finger catches the image where it
            // is.
            if (flingRunnable != null) {
                imageView.removeCallbacks(flingRunnable);
                flingRunnable.scroller.forceFinished(true);
                flingRunnable = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Zoomed out below the minimum: spring back.
            if (getScale() < minScale) {
                RectF rect = getDisplayRect(getDrawMatrix());
                if (rect != null) {
                    // The spring-back animates from the current scale to minScale about the center
                    // of the image as it is drawn now.
                    view.post(new ZoomAnimator(this, getScale(), minScale, rect.centerX(), rect.centerY()));
                }
            }
        }
        // The scaling state is read before the event is fed in, because this event may be the one
        // that ends the pinch.
        boolean wasScaling = touchHandler.scaleDetector.isInProgress();
        touchHandler.scaleDetector.onTouchEvent(event);
        touchHandler.onTouchEvent(event);
        // A pinch that just ended must not be read as a drag by the parent.
        blockParentIntercept = wasScaling || touchHandler.scaleDetector.isInProgress();
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The refit runs only when the bounds really change, since updateBaseMatrix also resets
        // the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(imageView.getDrawable());
        }
    }

    @Override
    public void destroy() {
        // The pending fling is removed from the view's queue so it cannot move the matrix after
        // detaching.
        if (flingRunnable != null) {
            imageView.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
        imageView.setOnTouchListener(null);
        imageView.removeOnLayoutChangeListener(this);
    }
}
