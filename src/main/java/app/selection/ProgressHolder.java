/*
 * Holder for type-0 progress rows; the adapter fills progressBar after inflating the row.
 */
package app.selection;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgressHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ProgressHolder(View itemView) {
        super(itemView);
    }
}
