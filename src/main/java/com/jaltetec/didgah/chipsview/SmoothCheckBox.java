/*
 * Draws a round check box as a fill disc scaled by progress, a border ring coloured by checked,
 * and a two-stroke tick revealed by tickProgress. setChecked jumps straight to a final state and
 * redraws. toggle flips checked only, so the caller then runs animateCheck or animateUncheck,
 * whose value animators update the drawing state over time.
 */
package com.jaltetec.didgah.chipsview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box of the token picker that animates between its states: the fill grows from the
 * border colour to the accent colour (progress), then the tick is drawn in (tickProgress).
 */
public class SmoothCheckBox extends View implements Checkable {
    /**
     * The animation length in ms.
     */
    public static final int DEFAULT_VALUE = 300;

    public boolean checked;
    public boolean tickDrawn;
    /**
     * Runs 0 to 1 over both strokes: the first half draws the left stroke, the second half the
     * right.
     */
    public float tickProgress;
    /**
     * Multiplies the fill radius in onDraw: 1 fills the inner circle, 0 or below draws no fill.
     */
    public float progress;
    /**
     * onDraw skips the tick until this is true.
     */
    public boolean readyToDraw;
    public int startColor;
    public int baseColor;
    public int endColor;
    public int currentColor;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path tickPath = new Path();

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    /**
     * Strokes are 2 dp turned into pixels by the display density, e.g. 4 px at density 2.
     */
    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseColor = Color.WHITE;
        endColor = resolveAccent(context);
        startColor = Color.GRAY;
        currentColor = startColor;
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        post(new CheckBoxInvalidateTask(this, 1));
    }

    /**
     * Resolves colorAccent through the current theme, following references. A theme without it
     * gets the fixed colour below.
     */
    private static int resolveAccent(Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(AttrIds.colorAccent, value, true)) {
            return value.data;
        }
        return 0xFF1976D2;
    }

    /**
     * a weighted by ratio, b by the rest.
     */
    public static int blendColors(int a, float ratio, int b) {
        // Channels mix separately and truncate. Ratio 0.5 with red 200 and 100 gives 150. Ratio
        // 0.25 with alphas 255 and 0 gives 63.75, stored as 63.
        float inverse = 1f - ratio;
        int alpha = (int) (Color.alpha(a) * ratio + Color.alpha(b) * inverse);
        int red = (int) (Color.red(a) * ratio + Color.red(b) * inverse);
        int green = (int) (Color.green(a) * ratio + Color.green(b) * inverse);
        int blue = (int) (Color.blue(a) * ratio + Color.blue(b) * inverse);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state at once, without animation.
     */
    @Override
    public void setChecked(boolean checked) {
        // Sets fill, tick and colour to their end values, so the next draw already shows the final
        // state.
        this.checked = checked;
        progress = checked ? 1f : 0f;
        tickDrawn = checked;
        tickProgress = checked ? 1f : 0f;
        currentColor = checked ? endColor : startColor;
        invalidate();
    }

    /**
     * Flips the state; the caller starts the matching animation.
     */
    @Override
    public void toggle() {
        // Nothing is invalidated here; the view changes once an animation or another draw follows.
        checked = !checked;
    }

    public void animateCheck() {
        ValueAnimator fill = ValueAnimator.ofFloat(0f, 1f);
        // Integer arithmetic: 300 * 2 / 3 = 200 ms for the fill, while the colour runs the full
        // 300 ms.
        fill.setDuration(DEFAULT_VALUE * 2 / 3);
        fill.addUpdateListener(new CheckBoxAnimationListener(this, 1));
        fill.start();
        // Kind 2 blends towards endColor as the value falls to 0.
        ValueAnimator color = ValueAnimator.ofFloat(1f, 0f);
        color.setDuration(DEFAULT_VALUE);
        color.addUpdateListener(new CheckBoxAnimationListener(this, 2));
        color.start();
        ValueAnimator tick = ValueAnimator.ofFloat(0f, 1f);
        // Delay and duration are both 150 ms, so the tick starts halfway and ends with the colour
        // at 300 ms.
        tick.setStartDelay(DEFAULT_VALUE / 2);
        tick.setDuration(DEFAULT_VALUE / 2);
        tick.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                tickProgress = (float) animator.getAnimatedValue();
                // tickDrawn turns true only on the frame where the value reaches 1.
                tickDrawn = tickProgress >= 1f;
                postInvalidate();
            }
        });
        tick.start();
    }

    public void animateUncheck() {
        ValueAnimator fill = ValueAnimator.ofFloat(1f, 0f);
        fill.setDuration(DEFAULT_VALUE);
        fill.addUpdateListener(new CheckBoxAnimationListener(this, 3));
        fill.start();
        ValueAnimator color = ValueAnimator.ofFloat(0f, 1f);
        color.setDuration(DEFAULT_VALUE);
        color.addUpdateListener(new CheckBoxAnimationListener(this, 0));
        color.start();
        // The tick disappears at once while the fill shrinks over 300 ms.
        tickDrawn = false;
        tickProgress = 0f;
        post(new CheckBoxInvalidateTask(this, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the size, so a non-square view still gets a centred circle.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke keeps the ring inside the view: 48 px with a 4 px stroke gives
        // radius 20.
        float radius = size / 2f - borderPaint.getStrokeWidth();
        fillPaint.setColor(currentColor);
        canvas.drawCircle(cx, cy, radius * Math.max(progress, 0f), fillPaint);
        borderPaint.setColor(checked ? endColor : startColor);
        canvas.drawCircle(cx, cy, radius, borderPaint);
        if (checked && readyToDraw && tickProgress > 0f) {
            // The tick runs from the left point down to the bottom point, then up to the right.
            float x1 = cx - radius * 0.45f, y1 = cy;
            float x2 = cx - radius * 0.1f, y2 = cy + radius * 0.35f;
            float x3 = cx + radius * 0.5f, y3 = cy - radius * 0.35f;
            tickPath.reset();
            tickPath.moveTo(x1, y1);
            // first reaches 1 at tickProgress 0.5. At 0.25 the left stroke is half drawn; at 0.75
            // second is 0.5, so the right stroke is half drawn.
            float first = Math.min(tickProgress * 2f, 1f);
            tickPath.lineTo(x1 + (x2 - x1) * first, y1 + (y2 - y1) * first);
            if (tickProgress > 0.5f) {
                float second = (tickProgress - 0.5f) * 2f;
                tickPath.lineTo(x2 + (x3 - x2) * second, y2 + (y3 - y2) * second);
            }
            canvas.drawPath(tickPath, tickPaint);
        }
    }
}
