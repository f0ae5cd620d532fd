/*
 * Applies one typeface and the subpixel text flag to styled text in both the measuring and drawing
 * passes, so measured widths match what is drawn. The activity constructor loads a font asset once
 * into a static cache that later instances reuse. The context constructor takes the typeface from
 * MessageUtils. Both switch branches do the same, so mode does not change the output.
 */
package com.jaltetec.didgah.chipsview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import util.MessageUtils;

public final class CustomTypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;
    public final int mode;
    /**
     * Filled by the first activity-based construction and shared by every later one.
     */
    public static Typeface cachedTypeface = null;


    public CustomTypefaceSpan(SelectTokenActivity activity) {
        mode = 0;
        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "IRANSansMobile_Light.ttf");
        }
        this.typeface = cachedTypeface;
    }


    public CustomTypefaceSpan(Context context) {
        mode = 1;
        typeface = MessageUtils.getTypeface(context);
    }


    @Override
    public void updateDrawState(TextPaint tp) {
        switch (mode){
            case 0:{
                tp.setTypeface(this.typeface);
                tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                break;
            }

            default:{
                tp.setTypeface(this.typeface);
                tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                break;
            }
        }

    }



    @Override
    public void updateMeasureState(TextPaint paint) {
        switch (mode){
            case 0: {
                paint.setTypeface(typeface);
                paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                break;
            }

            default:{
                paint.setTypeface(typeface);
                paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                break;
            }
        }

    }
}
