/*
 * Lets a View stand in for a run of text. Text layout asks getSize for the width and line metrics,
 * then calls draw, and both first measure and lay out the view so its size is current.
 */
package com.jaltetec.didgah.chipsview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ViewReplacementSpan extends ReplacementSpan {
    public final View view;
    public final int contentWidth;

    public ViewReplacementSpan(int contentWidth, @NonNull View view) {
        this.contentWidth = contentWidth - view.getContext().getResources().getDimensionPixelSize(DimenIds.chips_extra_padding);
        this.view = view;
        this.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void prepare() {
        // AT_MOST caps the view's width at contentWidth, while its height is left unbounded.
        int contentWSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST);
        int contentHSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(contentWSpec, contentHSpec);
        // Laid out at the origin, so getRight is the measured width and getBottom the measured
        // height.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        this.prepare();

        // Centre the view vertically within the line
        int paddingSpreadVer = (bottom - top - view.getBottom()) / 2;

        canvas.save();
        // Example: top 0, bottom 60 and a view 40 pixels high give padding 10 and a shift of 60 -
        // 40 - 10 = 10, so the view spans 10 to 50.
        canvas.translate(x, bottom - view.getBottom() - paddingSpreadVer);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getSize(@NonNull Paint paint,
                       CharSequence text,
                       int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        this.prepare();
        if (fm != null) {
            int h = view.getMeasuredHeight();
            int hPaint = fm.descent - fm.ascent;
            // The line is only ever widened, and an odd pixel goes below: a diff of 15 moves
            // ascent and top up by 7 and descent and bottom down by 8.
            int diff = h - hPaint;

            if (diff > 0) {
                int diffAbove = diff / 2;
                int diffBelow = diff - diffAbove;
                fm.descent += diffBelow;
                fm.ascent -= diffAbove;
                fm.bottom += diffBelow;
                fm.top -= diffAbove;
            }

        }

        return view.getRight();

    }
}
