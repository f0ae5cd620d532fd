/*
 * Text view that, once built, sets its text size, color and compound drawables from the layout
 * attributes, with defaults from resources and the theme. setText appends a left-to-right mark to
 * non-empty text, and setHeight writes the height into the layout params.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import util.MessageUtils;

import res.CommonDimens;
import res.CommonStyleables;

public class ContentTextView extends AppCompatTextView {

    public ContentTextView(@NonNull Context context) {
        super(context);
        applyAttributes(null);
    }

    public ContentTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ContentTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * Runs after the superclass constructor, so its values replace what AppCompatTextView applied
     * from the same attributes. The text size is android:textSize in pixels, or the resource
     * default when the attribute is absent or attrs is null.
     */
    public final void applyAttributes(@Nullable AttributeSet attrs) {
        final int defaultTextSize = this.getContext().getResources().getDimensionPixelOffset(CommonDimens.content_text_view_default_text_size);
        final int[] textSizeAttrs = new int[]{android.R.attr.textSize};
        final TypedArray an = this.getContext().obtainStyledAttributes(attrs, textSizeAttrs);
        final int textSize = an.getDimensionPixelSize(0, defaultTextSize);
        an.recycle();

        // Presence is checked first, so an explicit textColor wins and only a missing one falls
        // back to the theme's textColorPrimary.
        boolean hasTextColor = false;
        final int[] textColorAttrs = new int[]{android.R.attr.textColor};
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, textColorAttrs);
        if (typedArray.hasValue(0))
            hasTextColor = true;
        typedArray.recycle();

        if (hasTextColor) {
            typedArray = this.getContext().obtainStyledAttributes(attrs, textColorAttrs);
            final int textColor = typedArray.getColor(0, Color.WHITE);
            typedArray.recycle();

            setTextColor(textColor);
        } else {
            final ColorStateList textColor = MessageUtils.getAttributeColorStateList(getContext(), android.R.attr.textColorPrimary);
            // If the theme lookup returns null, the color the superclass set stays.
            if (textColor != null)
                setTextColor(textColor);
        }

        // The size is already in pixels, so a value of 42 stays 42px whatever the screen density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (attrs != null) {
            final TypedArray drawablesAttrs = this.getContext().obtainStyledAttributes(attrs, CommonStyleables.ContentTextView);
            Drawable drawableStart = drawablesAttrs.getDrawable(CommonStyleables.ContentTextView_drawableStartCompat);
            Drawable drawableEnd = drawablesAttrs.getDrawable(CommonStyleables.ContentTextView_drawableEndCompat);
            Drawable drawableBottom = drawablesAttrs.getDrawable(CommonStyleables.ContentTextView_drawableBottomCompat);
            Drawable drawableTop = drawablesAttrs.getDrawable(CommonStyleables.ContentTextView_drawableTopCompat);
            // Any drawable attribute that is not set comes back null, which leaves that side
            // empty. The argument order is start, top, end, bottom.
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop,
                    drawableEnd, drawableBottom);
            drawablesAttrs.recycle();
        }
    }

    @Override
    public void setHeight(int pixels) {
        // Sets the layout height rather than TextView's min and max height. Layout params must
        // already exist, from a parent or from setLayoutParams, before this is called.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height = pixels;
        this.setLayoutParams(lp);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Append a left-to-right mark to non-empty text
        if (!TextUtils.isEmpty(text))
            text = text + "\u200E";

        super.setText(text, type);
    }
}
