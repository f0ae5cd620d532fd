/*
 * Builds its view in code rather than from a layout: a vertical LinearLayout, centred both ways,
 * holding the subclass's icon above its centred text. Subclasses only supply the two resource ids.
 */
package app.filepicker;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The detail pane while no item is open: an icon over a line of text, both given by the
 * subclass.
 */
public abstract class BaseEmptyStateFragment extends Fragment {

    /**
     * Both are resource ids, read again each time the view is created.
     */
    public abstract int getIconResId();

    public abstract int getMessageResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views take the inflater's context, and so its theme. The layout is only returned, not
        // added to the container.
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(inflater.getContext());
        icon.setImageResource(getIconResId());
        layout.addView(icon);
        TextView text = new TextView(inflater.getContext());
        text.setText(getMessageResId());
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        return layout;
    }
}
