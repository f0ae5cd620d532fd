package actionmode;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.correspondence.R;

import app.selection.SelectableAdapter;

import java.io.Serializable;

/**
 * The contextual toolbar (CAB) of a selectable list. It shows the menu the list's callbacks name
 * while rows are selected, and is saved with the fragment's state under "[mcab_state]" so a
 * selection survives a configuration change.
 */
public final class ActionModeState implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean active;
    public String title;
    public transient Toolbar toolbar;
    public transient SelectableAdapter adapter;
    public transient AppCompatActivity host;

    /**
     * Shows the CAB over the adapter's list, with the menu the callbacks give.
     */
    public void start(SelectableAdapter adapter) {
        this.adapter = adapter;
        if (host == null)
            host = adapter.callbacks.getActivity();
        toolbar = adapter.recyclerView.cabToolbar;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(adapter.callbacks.getTotalCount());
        toolbar.setOnMenuItemClickListener(item -> this.adapter.callbacks.onMenuItemClick(item));
        toolbar.setNavigationIcon(R.drawable.ic_cab_close);
        toolbar.setNavigationOnClickListener(v -> finish());
        if (title != null)
            toolbar.setTitle(adapter.callbacks.highlight(title));
        toolbar.setVisibility(View.VISIBLE);
        active = true;
        adapter.recyclerView.setSwipeToRefreshEnabled(false);
    }

    /**
     * Shows a saved CAB again over a new adapter.
     */
    public void restore(SelectableAdapter adapter) {
        start(adapter);
    }

    /**
     * Hides the CAB (its menu stays, for the callbacks that still update it) and clears the
     * selection.
     */
    public void finish() {
        active = false;
        title = null;
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
        if (adapter != null) {
            if (adapter.selectedPositions != null)
                adapter.selectedPositions.clear();
            adapter.notifyDataSetChanged();
            adapter.recyclerView.setSwipeToRefreshEnabled(adapter.refreshAllowed);
            adapter.callbacks.onSelectionFinished();
        }
    }
}
