package gartevan;

import android.view.View;
import android.widget.TextView;

import app.selection.DetailHolder;

public final class ReleaseViewHolder extends DetailHolder {

    public final TextView textView;

    public ReleaseViewHolder(View view) {

        super(view, null);

        // The root of the inflated row layout must itself be a TextView, or this cast fails.
        textView = (TextView) view;
    }
}
