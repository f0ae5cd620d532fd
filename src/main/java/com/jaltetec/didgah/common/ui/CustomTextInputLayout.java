/*
 * Text input layout whose constructors each set the typeface from MessageUtils.getTypeface after
 * the superclass has read its attributes, so that typeface replaces one from XML styling.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import util.MessageUtils;

public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context) {
        super(context);
        setTypeface(MessageUtils.getTypeface(getContext()));
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MessageUtils.getTypeface(getContext()));
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(MessageUtils.getTypeface(getContext()));
    }
}
