package app.tracetree;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.util.ActionCallback;

/**
 * Runs once the access check of a trace tree click has passed. Kind 2: opens the info screen of
 * the clicked node (items), when the node has one.
 */
public final class CartableCallback implements ActionCallback {
    public final int kind;
    public final Object target;
    public final Object items;

    public CartableCallback(int kind, Object target, Object items) {
        this.kind = kind;
        this.target = target;
        this.items = items;
    }

    @Override
    public void perform() {
        TraceTreeFragment fragment = ((TraceTreeClickListener) target).fragment;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null)
            return;
        Intent intent = ((TraceTreeItem) items).createTraceInfoIntent(activity);
        // A node without an info screen gives no intent.
        if (intent != null)
            activity.startActivity(intent);
    }
}
