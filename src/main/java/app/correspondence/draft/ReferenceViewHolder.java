/*
 * Holds a reference-list row together with its view binding.
 */
package app.correspondence.draft;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.correspondence.databinding.ListItemReferenceBinding;

public final class ReferenceViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Set by ReferencesAdapter.onCreateViewHolder right after construction, and null until then.
     */
    public ListItemReferenceBinding binding;

    public ReferenceViewHolder(View itemView)
    {
        super(itemView);
    }
}
