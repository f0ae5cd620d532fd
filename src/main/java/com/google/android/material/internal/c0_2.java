/*
 * Collects text, paint, width and layout options in fields whose defaults the constructor sets
 * (normal alignment, unlimited lines, no extra spacing, padding included), then a() turns them
 * into a StaticLayout. Callers adjust the public fields between construction and a(), and a() also
 * writes back to a, d and e.
 */
package com.google.android.material.internal;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import app.bridge.CallbackAdapter;

import com.google.android.material.textfield.TextInputLayout;

public final class c0_2 {
    public boolean k;
    public d0_2 m;
    public CharSequence a;
    public final TextPaint b;
    public final int c;
    public int d;
    public Layout.Alignment e;
    public int f;
    public float g;
    public float h;
    public int i;
    public boolean j;
    public TextUtils.TruncateAt l;

    public c0_2(CharSequence charSequence, TextPaint textPaint, int width) {
        this.a = charSequence;
        this.b = textPaint;
        this.c = width;
        this.d = charSequence.length();
        this.e = Layout.Alignment.ALIGN_NORMAL;
        this.f = Integer.MAX_VALUE;
        this.g = 0.0f;
        this.h = 1.0f;
        this.i = 1;
        this.j = true;
        this.l = null;
    }

    public final StaticLayout a() {
        // Null text becomes an empty string, and a negative width is clamped to 0 before use.
        if (this.a == null) {
            this.a = "";
        }
        int max = Math.max(0, this.c);
        CharSequence charSequence = this.a;
        int maxLines = this.f;
        TextPaint textPaint = this.b;
        // Single-line text is ellipsized to the width with l before layout.
        if (maxLines == 1) {
            charSequence = TextUtils.ellipsize(charSequence, textPaint, max, this.l);
        }
        // The end index is clamped to the text length and stored back in d; for example, d of 20
        // on text ellipsized to 12 characters gives 12.
        int end = this.d = Math.min(charSequence.length(), this.d);
        // With k set, a single line uses ALIGN_OPPOSITE, and the text direction below is RTL.
        if (this.k && this.f == 1) {
            this.e = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder obtain = StaticLayout.Builder.obtain(charSequence, 0, end, textPaint, max);
        obtain.setAlignment(this.e);
        obtain.setIncludePad(this.j);
        obtain.setTextDirection(this.k ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        TextUtils.TruncateAt truncateAt = this.l;
        if (truncateAt != null) {
            obtain.setEllipsize(truncateAt);
        }
        obtain.setMaxLines(this.f);
        float spacingAdd = this.g;
        // Line spacing is set only when it differs from the defaults 0 and 1; hyphenation only
        // when more than one line is allowed.
        if (!(spacingAdd == 0.0f && this.h == 1.0f)) {
            obtain.setLineSpacing(spacingAdd, this.h);
        }
        if (this.f > 1) {
            obtain.setHyphenationFrequency(this.i);
        }
        d0_2 breakStrategyProvider = this.m;
        if (breakStrategyProvider != null) {
            obtain.setBreakStrategy(((TextInputLayout) ((CallbackAdapter) breakStrategyProvider).target).I.getBreakStrategy());
        }
        return obtain.build();
    }
}
