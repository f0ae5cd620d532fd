/*
 * Holder with no bound views; it only wraps an item view for a RecyclerView list.
 */
package forwarding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
