package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * The lookup used by the hand-written view bindings: finds a view by id below the root's direct
 * children, never the root itself.
 */
public class ViewLookup {

    public static View findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
