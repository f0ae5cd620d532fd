package elevation;

import android.view.View;

/**
 * Raises a view to an elevation while it rests at zero on one axis (orientation 1 = Y, 0 = X).
 * An elevation of -1 turns it off.
 */
public final class ElevationUpdater {

    public final float elevation;
    public final View view;
    public final int orientation;

    public ElevationUpdater(View view, float elevation, int orientation) {
        this.view = view;
        this.elevation = elevation;
        this.orientation = orientation;
    }
}
