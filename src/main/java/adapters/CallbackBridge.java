package adapters;

import com.google.android.gms.internal.measurement.i4_2;

import app.error.ServiceException;
import app.tag.MessageEntry;

import java.util.ArrayList;

/**
 * Passes a tag load on to another callback. kind 3 hands on the tags flattened (each tag followed
 * by all of its descendants), as the search form lists them; other kinds hand on the tree.
 */
public final class CallbackBridge extends i4_2 {

    public final i4_2 target;
    public final int kind;

    public CallbackBridge(i4_2 target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void Z(ArrayList tags) {
        if (kind == 3 && tags != null) {
            ArrayList flat = new ArrayList();
            MessageEntry.collect(flat, tags);
            target.Z(flat);
        } else {
            target.Z(tags);
        }
    }

    @Override
    public void onExceptionOccurred(int reqId, ServiceException e) {
        target.onExceptionOccurred(reqId, e);
    }
}
