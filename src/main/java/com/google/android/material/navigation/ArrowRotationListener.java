package com.google.android.material.navigation;

import android.animation.ValueAnimator;

import app.tree.TagNodeViewHolder;
import treeview.ParentViewHolder;

/**
 * App class (the obfuscator parked it in this package): turns the expand arrow of a tree row with
 * each frame of its animation. Kind 6 is a ParentViewHolder of the tree view, kind 12 a
 * TagNodeViewHolder of the tag picker; the animated value is the rotation in degrees.
 */
public final class ArrowRotationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object holder;

    public ArrowRotationListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float rotation = (Float) animation.getAnimatedValue();
        switch (kind) {
            case 6:
                ((ParentViewHolder) holder).expandIcon.setRotation(rotation);
                break;
            default:
                ((TagNodeViewHolder) holder).expandImage.setRotation(rotation);
                break;
        }
    }
}
