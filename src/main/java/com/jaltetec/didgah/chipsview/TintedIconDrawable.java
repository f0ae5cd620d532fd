/*
 * Turns a drawable resource into a bitmap tinted with the colour of a theme attribute and draws it
 * shifted vertically by an offset. The two-argument constructor reads the colour through AttrIds
 * and the offset from a dimension resource. The three-argument one reads the colour through
 * ThemeAttrIds and takes the offset from the caller. Both draw branches compute the same shift.
 */
package com.jaltetec.didgah.chipsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import attrs.ThemeAttrIds;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

public final class TintedIconDrawable extends BitmapDrawable {
    public final int verticalOffset;
    public final int mode;


    public TintedIconDrawable(Context context,int drawableRes) {
        super(context.getResources(), createTintedBitmap(context, drawableRes, AttrIds.colorAccent));
        mode = 0;
        verticalOffset = context.getResources().getDimensionPixelSize(DimenIds.multi_select_button_padding_top);
    }



    // Tints the drawable with the theme colour of the given attribute and renders it into a bitmap.
    private static Bitmap createTintedBitmap(Context context, @DrawableRes int drawableRes, int colorAttr) {
        Drawable d = AppCompatResources.getDrawable(context, drawableRes);
        // A missing drawable leaves the BitmapDrawable with a null bitmap, so it draws nothing.
        if (d == null) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(new TypedValue().data, new int[]{colorAttr});
        // An attribute that does not resolve falls back to 0, a fully transparent colour.
        int colorAccent = array.getColor(0, 0);
        array.recycle();
        DrawableCompat.setTint(d,colorAccent);
        // SRC_IN keeps the drawable's alpha shape and replaces its colour with the tint.
        DrawableCompat.setTintMode(d,PorterDuff.Mode.SRC_IN);
        // The drawable must report a positive intrinsic size, since createBitmap rejects zero or
        // negative dimensions.
        Bitmap bmp = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

        return bmp;
    }



    public TintedIconDrawable(Context context,int drawableRes,int verticalOffset) {
        super(context.getResources(), createTintedBitmap(context, drawableRes, ThemeAttrIds.colorAccent));
        mode = 1;
        this.verticalOffset = verticalOffset;
    }



    @Override
    public void draw(@NonNull Canvas canvas) {
        switch (mode){
            case 0:{
                int cHeight = canvas.getHeight() / 2;
                int dHeight = this.getIntrinsicHeight() / 2;
                canvas.save();
                // Example: canvas height 100, icon height 24 and offset 8 give a shift of -50 + 12
                // + 8 = -30 pixels; the integer halves round down. save and restore keep the shift
                // from reaching later drawing.
                canvas.translate(0, -cHeight + dHeight + verticalOffset);
                super.draw(canvas);
                canvas.restore();
                break;
            }
            default:{
                int centerHeight = canvas.getHeight() / 2;
                int intrinsicHeight = this.getIntrinsicHeight() / 2;
                canvas.save();
                canvas.translate(0, -centerHeight + intrinsicHeight + verticalOffset);
                super.draw(canvas);
                canvas.restore();
                break;
            }

        }
    }
}
