/*
 * A label text view that takes its size and color from XML or the theme and appends a
 * left-to-right mark to its text. Each constructor calls applyAttributes after the AppCompat
 * constructor, so the size and color chosen there replace what the base applied. setHeight goes
 * through the layout params rather than the TextView's own height.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import util.MessageUtils;

import res.Dimens;

public class LabelTextView extends AppCompatTextView
{
    public LabelTextView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public LabelTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public LabelTextView(final Context context)
    {
        super(context);
        applyAttributes(null);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type)
    {
        // Text set from XML during construction also passes through here; null and empty text go
        // through unchanged. Example: "Name" is stored as "Name" followed by U+200E, so getText
        // returns one extra character.
        super.setText(!TextUtils.isEmpty(text) ? text + "\u200e" : text, type);
    }

    public final void applyAttributes(final AttributeSet attrs)
    {
        // default font size if we do not have something in the context
        int fontSize = getContext().getResources().getDimensionPixelOffset(Dimens.content_text_view_default_text_size);

        // getting font size from the style attr
        int[] SYSTEM_ATTRS = {
                android.R.attr.textSize
        };
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, SYSTEM_ATTRS);
        // android:textSize from the attributes or style overrides the dimension default; both
        // values are in pixels.
        fontSize = typedArray.getDimensionPixelSize(0, fontSize);
        typedArray.recycle();

        // If there is textColor tag in the attrs or style
        int[] CHECK_TEXT_COLOR = {
                android.R.attr.textColor
        };
        typedArray = getContext().obtainStyledAttributes(attrs, CHECK_TEXT_COLOR);
        // This lookup only checks whether textColor is present; its value is read in the separate
        // lookup below.
        boolean hasSpecificColor = typedArray.hasValue(0);
        typedArray.recycle();

        // getting text color from the attrs
        if (hasSpecificColor)
        {
            int[] TEXT_COLOR = {
                    android.R.attr.textColor
            };
            typedArray = getContext().obtainStyledAttributes(attrs, TEXT_COLOR);
            int fontColor = typedArray.getColor(0, Color.WHITE);
            typedArray.recycle();

            setTextColor(fontColor);
        }
        else
        {
            // otherwise we get textColorSecondary
            ColorStateList textColor = MessageUtils.getAttributeColorStateList(getContext(), android.R.attr.textColorSecondary);
            // When the lookup gives null, the color set by the base constructor is kept.
            if (textColor != null)
            {
                setTextColor(textColor);
            }
        }

        // Applied as raw pixels to match the pixel values read above.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    @Override
    public void setHeight(final int height)
    {
        // Changes the height in the layout params, so the view must already have layout params; a
        // pixel value or a MATCH_PARENT or WRAP_CONTENT constant is accepted.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
