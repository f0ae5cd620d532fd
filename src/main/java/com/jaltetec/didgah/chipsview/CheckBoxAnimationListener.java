/*
 * Turns ValueAnimator frames into SmoothCheckBox state. The kind fixed at construction decides
 * whether a frame sets the box's current color through blendColors or copies the animated fraction
 * into progress, and every branch then calls postInvalidate so the box redraws.
 */
package com.jaltetec.didgah.chipsview;

import android.animation.ValueAnimator;

public final class CheckBoxAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    public final int kind;
    public final SmoothCheckBox checkBox;

    public CheckBoxAnimationListener(SmoothCheckBox checkBox, int kind)
    {
        this.kind = kind;
        this.checkBox = checkBox;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        switch (this.kind)
        {
            case 0:
                int defaultValue = SmoothCheckBox.DEFAULT_VALUE;
                // The cast unboxes a Float and throws ClassCastException for any other value type.
                float animatedValue = (float) animator.getAnimatedValue();
                // Passes the complement of the fraction, so 0.25 becomes 0.75 when startColor and
                // baseColor are blended.
                this.checkBox.currentColor = SmoothCheckBox.blendColors(this.checkBox.startColor, 1.0F - animatedValue, this.checkBox.baseColor);
                this.checkBox.postInvalidate();
                break;
            case 1:
                defaultValue = SmoothCheckBox.DEFAULT_VALUE;
                this.checkBox.progress = (float) animator.getAnimatedValue();
                this.checkBox.postInvalidate();
                break;
            case 2:
                defaultValue = SmoothCheckBox.DEFAULT_VALUE;
                animatedValue = (float) animator.getAnimatedValue();
                // Unlike kind 0, passes the fraction unchanged, with baseColor and endColor.
                this.checkBox.currentColor = SmoothCheckBox.blendColors(this.checkBox.baseColor, animatedValue, this.checkBox.endColor);
                this.checkBox.postInvalidate();
                break;
            default:
                defaultValue = SmoothCheckBox.DEFAULT_VALUE;
                this.checkBox.progress = (float) animator.getAnimatedValue();
                this.checkBox.postInvalidate();
                break;
        }
    }
}
