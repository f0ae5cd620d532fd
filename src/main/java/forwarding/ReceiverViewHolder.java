/*
 * Holds the views of one receiver row. The constructor binds none of them, so every field stays
 * null until the code that creates the holder assigns it.
 */
package forwarding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view-holder class that shows a receiver item.
 */
public final class ReceiverViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public TextView departmentText;
    public TextView statusText;
    public TextView dateText;
    public TextView emailText;
    public Button removeButton;
    public ImageView iconImage;
    public TextView removeLabel;

    public ReceiverViewHolder(View itemView) {

        super(itemView);
    }
}
