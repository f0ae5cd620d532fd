/*
 * Tints backgrounds that match the theme surface colour according to elevation. Theme colours and
 * screen density are read once in the constructor, and any other colour, or a theme with the
 * overlay off, passes through unchanged.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.session.g_2;

import com.google.android.gms.internal.measurement.y3_2;

import j0.ColorUtils;

import r7.ThemeAttrs;

public final class ElevationOverlayHelper {

    /**
     * (255 * 2.0) / 100 is 5.1, which rounds to an alpha of 5 for the accent layer.
     */
    public static final int ELEVATION_FACTOR = (int) Math.round((255 * 2.0) / 100);

    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayHelper(Context context) {
        this.elevationOverlayEnabled = g_2.V(context, ThemeAttrs.elevationOverlayEnabled, false);
        this.elevationOverlayColor = y3_2.E(context, ThemeAttrs.elevationOverlayColor, 0);
        this.elevationOverlayAccentColor = y3_2.E(context, ThemeAttrs.elevationOverlayAccentColor, 0);
        this.surfaceColor = y3_2.E(context, ThemeAttrs.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(int backgroundColor, float elevation) {
        // Alpha is forced to 255 before the comparison, so a translucent surface-coloured
        // background still gets the overlay.
        if (this.elevationOverlayEnabled && ColorUtils.setAlphaComponent(backgroundColor, 255) == this.surfaceColor) {
            float overlayAlphaFraction;
            if (!(this.density <= 0.0F) && !(elevation <= 0.0F)) {
                // Density 2 and elevation 8 give log1p(4) ≈ 1.609; times 4.5 plus 2 is about 9.24,
                // so the fraction is about 0.092, and the cap at 1 is reached only near log1p of
                // 21.8.
                overlayAlphaFraction = ((float) Math.log1p(elevation / this.density) * 4.5F + 2.0F) / 100.0F;
                overlayAlphaFraction = Math.min(overlayAlphaFraction, 1.0F);
            } else {
                // Zero or negative density or elevation means no tint, which also skips the accent
                // layer below.
                overlayAlphaFraction = 0.0F;
            }
            int alpha = Color.alpha(backgroundColor);
            int opaqueBackgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
            int compositeOverlayWithThemeSurfaceColorIfNeeded =
                    y3_2.P(opaqueBackgroundColor, overlayAlphaFraction, this.elevationOverlayColor);

            if (overlayAlphaFraction > 0.0F && this.elevationOverlayAccentColor != 0) {
                int overlayAccent = ColorUtils.setAlphaComponent(this.elevationOverlayAccentColor, ELEVATION_FACTOR);
                compositeOverlayWithThemeSurfaceColorIfNeeded =
                        ColorUtils.compositeColors(overlayAccent, compositeOverlayWithThemeSurfaceColorIfNeeded);
            }
            // Puts back the caller's original alpha, so a background of alpha 128 comes out with
            // alpha 128.
            return ColorUtils.setAlphaComponent(compositeOverlayWithThemeSurfaceColorIfNeeded, alpha);
        }
        return backgroundColor;
    }
}
