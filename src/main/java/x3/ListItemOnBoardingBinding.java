package x3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetec.didgah.common.onboarding.OnBoardingItem;
import com.jaltetec.didgah.correspondence.R;

/**
 * The views of layout list_item_on_boarding, bound to its variable item: the icon, the title and
 * the description. Written by hand in place of a generated data binding (the build runs no binding
 * compiler); dirtyFlags bit 1 marks a changed item until executePendingBindings shows it.
 */
public class ListItemOnBoardingBinding {

    public final View root;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView descriptionText;
    public OnBoardingItem item;
    public long dirtyFlags;
    public boolean rebindRequested;

    public ListItemOnBoardingBinding(View root) {
        this.root = root;
        this.iconImage = root.findViewById(R.id.list_item_on_boarding__image_view_icon);
        this.titleText = root.findViewById(R.id.list_item_on_boarding__text_view_title);
        this.descriptionText = root.findViewById(R.id.list_item_on_boarding__text_view_description);
    }

    public static ListItemOnBoardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ListItemOnBoardingBinding(inflater.inflate(R.layout.list_item_on_boarding, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }

    /**
     * The item variable changed.
     */
    public void notifyPropertyChanged() {
        synchronized (this) {
            dirtyFlags |= 1L;
        }
    }

    public void requestRebind() {
        rebindRequested = true;
    }

    /**
     * Shows the item in the views when it changed since the last binding.
     */
    public void executePendingBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        rebindRequested = false;
        if ((flags & 1L) == 0L)
            return;
        titleText.setText(item != null ? item.title : null);
        descriptionText.setText(item != null ? item.description : null);
        if (item != null && item.iconResId != 0)
            iconImage.setImageResource(item.iconResId);
        iconImage.setVisibility(item != null && item.iconResId != 0 ? View.VISIBLE : View.GONE);
    }
}
