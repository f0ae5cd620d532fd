/*
 * A plain GestureDetector that adds no behavior and only passes the context and listener through.
 */
package image.gesture;

import android.content.Context;
import android.view.GestureDetector;

public final class ZoomGestureDetector extends GestureDetector {

    public ZoomGestureDetector(Context context, GestureDetector.OnGestureListener listener) {

        super(context, listener);
    }
}
