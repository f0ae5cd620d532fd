/*
 * A RelativeLayout that adds a setter taking a RelativeLayoutKeyboardListener and otherwise
 * measures and lays out its children as RelativeLayout does.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import components.RelativeLayoutKeyboardListener;

public class KeyboardListenerRelativeLayout extends RelativeLayout
{
    public KeyboardListenerRelativeLayout(Context context)
    {
        super(context);
        new Rect();
    }

    public KeyboardListenerRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        new Rect();
    }

    public KeyboardListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        new Rect();
    }

    public void setOnKeyboardVisibilityChangeListener(RelativeLayoutKeyboardListener keyboardVisibilityChangeListener)
    {
    }

    /**
     * Measurement goes unchanged to RelativeLayout; being final, it cannot be changed by
     * subclasses.
     */
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
