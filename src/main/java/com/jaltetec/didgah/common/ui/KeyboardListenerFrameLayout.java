/*
 * A FrameLayout that adds a setter taking a FrameLayoutKeyboardListener and otherwise measures and
 * lays out its children as FrameLayout does.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import components.FrameLayoutKeyboardListener;

public class KeyboardListenerFrameLayout extends FrameLayout
{
    public KeyboardListenerFrameLayout(Context context)
    {
        super(context);
        new Rect();
    }

    public KeyboardListenerFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        new Rect();
    }

    public KeyboardListenerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        new Rect();
    }

    public void setOnKeyboardVisibilityChangeListener(FrameLayoutKeyboardListener keyboardVisibilityChangeListener)
    {
    }

    /**
     * Measurement goes unchanged to FrameLayout; being final, it cannot be changed by subclasses.
     */
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
