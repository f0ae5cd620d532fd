/*
 * Animator listener that, when an animation ends, stores the toggled header state into the
 * fragment's sectionStates at its index.
 */
package com.jaltetec.didgah.correspondence.draft.send;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ToggleAnimationListener extends AnimatorListenerAdapter {
    public final SendDraftFragment fragment;
    public final int index;
    public final SendDraftFragment.HeaderState toggler;

    public ToggleAnimationListener(SendDraftFragment fragment, int index, SendDraftFragment.HeaderState toggler) {
        this.fragment = fragment;
        this.index = index;
        this.toggler = toggler;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // onAnimationEnd also runs after a cancel, so the slot is updated from toggle() in that
        // case too.
        fragment.sectionStates[index] = toggler.toggle();
    }
}
