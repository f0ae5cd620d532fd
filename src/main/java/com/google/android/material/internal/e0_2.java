/*
 * Routes font-loading callbacks to one of two targets chosen by p. With p of 0, q is a g0_2 state:
 * z, or a typeface delivered asynchronously through A, sets its e flag and calls a() on the
 * listener from its f reference when that is non-null. For any other p, q is a Chip, and A resets
 * its text, using the emoji text when the chip's drawable asks for it, then relays out and
 * redraws; z does nothing.
 */
package com.google.android.material.internal;

import android.graphics.Typeface;

import chips.EmojiDrawable;

import com.google.android.gms.internal.measurement.i4_2;
import com.google.android.material.chip.Chip;

public final class e0_2 extends i4_2 {
    public final int p;
    public final Object q;

    public e0_2(int type, Object target) {
        this.p = type;
        this.q = target;
    }

    @Override
    public final void z(int reason) {
        switch (this.p) {
            case 0:
                g0_2 fontRequestState = (g0_2) this.q;
                fontRequestState.e = true;
                f0_2 listener = (f0_2) fontRequestState.f.get();
                if (listener != null) {
                    listener.a();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void A(Typeface typeface, boolean synchronous) {
        switch (this.p) {
            case 0:
                // A typeface delivered synchronously leaves the state untouched.
                if (!synchronous) {
                    g0_2 fontRequestState = (g0_2) this.q;
                    fontRequestState.e = true;
                    f0_2 listener = (f0_2) fontRequestState.f.get();
                    if (listener != null) {
                        listener.a();
                        return;
                    }
                    return;
                }
                return;
            default:
                Chip chip = (Chip) this.q;
                EmojiDrawable emojiDrawable = chip.s;
                chip.setText(emojiDrawable.useEmojiText ? emojiDrawable.emojiText : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
        }
    }

    private final void H0(int value) {
    }
}
