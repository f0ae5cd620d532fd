package forwarding;

import android.view.View;

import androidx.recyclerview.widget.o1_2;

/**
 * Binds no fields; it only wraps the given item view.
 */
public final class PlaceholderViewHolder extends o1_2 {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
