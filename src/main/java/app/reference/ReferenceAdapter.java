package app.reference;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import java.util.List;

/**
 * The list of an item's references. type 1 lists letter references (SyncRecord rows), type 2
 * draft references (StoredItem rows).
 */
public class ReferenceAdapter {

    public final int type;
    public final Context context;
    public final Resources resources;
    public List items;

    public ReferenceAdapter(Context context, int type, List items) {
        this.context = context;
        this.type = type;
        this.items = items;
        this.resources = context.getResources();
    }

    /**
     * Tells the user why a reference cannot be opened.
     */
    public static void showMessage(ReferenceAdapter adapter, String message) {
        if (adapter.context != null)
            Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
    }
}
