/*
 * The constructor fixes the paints, padding, corner radius and height from the display density,
 * and only the text changes afterwards. setText swaps the text and asks for a redraw. The
 * intrinsic width is measured from the current text on each call. draw fills whatever bounds the
 * host gave with a rounded rectangle and centres the text vertically on it. Alpha and colour
 * filters act on both paints together.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A tag chip drawn in place of the tag's name in a text: the name on a rounded background. Its
 * width follows the text; height is the chip height in pixels.
 */
public class EmojiDrawable extends Drawable {
    private static final int BACKGROUND_COLOR = 0xFFE0E0E0;
    private static final int TEXT_COLOR = 0xFF212121;

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final float padding;
    public final float radius;
    /**
     * Set once in the constructor and never changed by this class.
     */
    public float height;
    /**
     * Never null: setText maps null to an empty string, so measureText and drawText always get a
     * string.
     */
    public String text = "";

    public EmojiDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        textPaint.setColor(TEXT_COLOR);
        backgroundPaint.setColor(BACKGROUND_COLOR);
        // Padding is 8 dp and the radius 10 dp; at density 2 that is 16 px and 20 px.
        padding = 8 * density;
        radius = 10 * density;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Padding is added once to the line height, while the width adds it on both sides. At
        // density 2 the chip is 16 px taller than the line and 32 px wider than the text.
        height = (metrics.descent - metrics.ascent) + padding;
    }

    public static EmojiDrawable create(Context context) {
        return new EmojiDrawable(context);
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        // Only asks for a redraw; the bounds stay whatever the host last set.
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // The cast truncates the fraction, so a measured 40.7 px text with 32 px of padding gives
        // 72.
        return (int) (textPaint.measureText(text) + 2 * padding);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) height;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing uses the current bounds, not the intrinsic size.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so this puts the middle of the glyph box on the centre line. With
        // ascent -12 and descent 4, the baseline sits 4 px below centre.
        float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, rect.left + padding, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Replaces the alpha of both colours, so the chip fades as a whole.
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
