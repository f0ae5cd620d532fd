package tasks;

import android.view.View;

/**
 * Runnable posted to a view's queue. Kind 18 (ExpandableTextView, after its two-pass measure)
 * asks for a new layout, so the toggle shown during the measure is placed.
 */
public class LayoutRunnable implements Runnable {

    public final int kind;
    public final View view;

    public LayoutRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18:
            default:
                view.requestLayout();
                break;
        }
    }
}
