/*
 * Row holder carrying the panel shown when a row is expanded or swiped open; footer rows pass
 * null.
 */
package app.selection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DetailHolder extends RecyclerView.ViewHolder {

    public final View detailView;

    public DetailHolder(View itemView, View detailView) {
        super(itemView);
        this.detailView = detailView;
    }
}
