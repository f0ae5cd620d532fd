/*
 * Static helpers that read and set a view's elevation by delegating to ViewCompat; the private
 * constructor prevents instantiation.
 */
package compat;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View elevation through ViewCompat.
 */
public final class ElevationCompat {

    private ElevationCompat() {
    }

    public static float getElevation(View view) {
        return ViewCompat.getElevation(view);
    }

    public static void setElevation(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
