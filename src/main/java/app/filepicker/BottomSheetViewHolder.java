/*
 * Finds the icon and title views of one action row once, when the row is created, and keeps them
 * with the sheet fragment that owns the row so later binding can reach both.
 */
package app.filepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.correspondence.R;

/**
 * One action of a BottomSheetFragment: its icon and title (layouts list_item_action_grid and
 * list_item_action_list).
 */
public class BottomSheetViewHolder extends RecyclerView.ViewHolder {

    public final BottomSheetFragment fragment;
    public final ImageView iconImage;
    public final TextView titleText;

    public BottomSheetViewHolder(BottomSheetFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        // Both ids must exist in the inflated row layout; if one is missing, findViewById returns
        // null and that field stays null.
        this.iconImage = view.findViewById(R.id.list_item_action__image_view_icon);
        this.titleText = view.findViewById(R.id.list_item_action__text_view_title);
    }
}
