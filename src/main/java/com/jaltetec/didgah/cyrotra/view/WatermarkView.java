/*
 * Draws a text string repeated in a grid over the whole view, each copy slanted at 45 degrees. The
 * constructor takes color, font size and spacings from resources, lets XML attributes override
 * them, and may set the text, then measures it. setText re-measures and redraws. onSizeChanged
 * keeps the view size and a rotation matrix about the centre, which onDraw uses to place the
 * copies.
 */
package com.jaltetec.didgah.cyrotra.view;

import res.Colors;
import res.Dimens;
import res.Styleables;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class WatermarkView extends View {

    public final Paint paint;
    public final Matrix matrix;
    public int horizontalSpacing;
    public int verticalSpacing;
    public int viewWidth, viewHeight;
    public String text;
    public int textWidth, textHeight;
    /**
     * textWidth divided by √2, set by measureText; onDraw uses it to push the first row down and
     * to extend the bottom limit.
     */
    public int diagonalOffset;

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultColor = ContextCompat.getColor(getContext(), Colors.watermark_default_color);
        int defaultFontSize = getResources().getDimensionPixelSize(Dimens.watermark_default_font_size);
        horizontalSpacing = getResources().getDimensionPixelSize(Dimens.watermark_default_horizontal_spacing);
        verticalSpacing = getResources().getDimensionPixelSize(Dimens.watermark_default_vertical_spacing);

        // Each attribute replaces its resource default only when present, and the TypedArray is
        // recycled in finally even if a read throws.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, Styleables.WatermarkView, 0, 0);
        try {
            if (a.hasValue(Styleables.WatermarkView_watermarkColor)) {
                ColorStateList colorStateList = a.getColorStateList(Styleables.WatermarkView_watermarkColor);
                if (colorStateList != null) {
                    defaultColor = colorStateList.getDefaultColor();
                }
            }

            if (a.hasValue(Styleables.WatermarkView_watermarkFontSize)) {
                defaultFontSize = a.getDimensionPixelSize(Styleables.WatermarkView_watermarkFontSize, defaultFontSize);
            }

            if (a.hasValue(Styleables.WatermarkView_watermarkHorizontalSpacing)) {
                horizontalSpacing = a.getDimensionPixelSize(Styleables.WatermarkView_watermarkHorizontalSpacing, horizontalSpacing);
            }

            if (a.hasValue(Styleables.WatermarkView_watermarkVerticalSpacing)) {
                verticalSpacing = a.getDimensionPixelSize(Styleables.WatermarkView_watermarkVerticalSpacing, verticalSpacing);
            }

            if (a.hasValue(Styleables.WatermarkView_watermarkText)) {
                text = a.getString(Styleables.WatermarkView_watermarkText);
            }
        } finally {
            a.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(defaultColor);
        paint.setTextSize(defaultFontSize);

        matrix = new Matrix();

        // Measured here because the text may already come from the watermarkText attribute.
        measureText();
    }

    public final void measureText() {
        if (TextUtils.isEmpty(text)) {
            // Empty or null text gives a zero size and onDraw draws nothing; diagonalOffset keeps
            // its previous value.
            textWidth = textHeight = 0;
        } else {
            Rect textBounds = new Rect();
            int textLength = text.length();
            paint.getTextBounds(text, 0, textLength, textBounds);

            textWidth = textBounds.width();
            textHeight = textBounds.height();

            // For example, text 200 px wide gives (int)(200 / 1.414) = 141.
            diagonalOffset = (int) (textWidth / Math.sqrt(2));
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;

        // Rotates +45 degrees about the centre; w >> 1 halves the width, so a 1000 px wide view
        // pivots at x = 500.
        matrix.setRotate(45, w >> 1, h >> 1);
    }

    public void setText(String text) {
        this.text = text;
        measureText();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(text))
            return;

        canvas.save();
        // The canvas turns -45 degrees while each grid point is mapped through the +45 matrix
        // about the same pivot. The two cancel for positions, so copies sit on an upright grid
        // while their glyphs are slanted.
        canvas.rotate(-45f, viewWidth >> 1, viewHeight >> 1);

        // The grid starts 50 px from the left, and the first baseline sits 50 px plus the text
        // height plus diagonalOffset down.
        int xOffset = 50, yOffset = textHeight + 50 + diagonalOffset;

        while (yOffset < viewHeight + diagonalOffset) {
            // Columns step by textWidth + horizontalSpacing: a 1000 px view, 200 px text and 100
            // px spacing give x = 50, 350, 650 and 950.
            while (xOffset < viewWidth) {
                float[] dst = new float[]{xOffset, yOffset};
                matrix.mapPoints(dst);
                canvas.drawText(text, dst[0], dst[1], paint);

                xOffset += textWidth + horizontalSpacing;
            }

            // Rows step by textHeight + verticalSpacing until the baseline reaches viewHeight +
            // diagonalOffset.
            yOffset += textHeight + verticalSpacing;
            xOffset = 50;
        }

        canvas.restore();
    }
}
