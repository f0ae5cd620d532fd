package gartevan;

import android.view.View;
import android.widget.TextView;

import app.selection.DetailHolder;

import app.resources.CommonId;

/**
 * Holder for a release header row: version number, release date, and a label that bindItem shows
 * only for new releases.
 */
public final class ReleaseHeaderViewHolder extends DetailHolder {

    public final TextView versionNumberTextView;
    public final TextView releaseDateTextView;
    public final TextView newVersionTextView;

    public ReleaseHeaderViewHolder(View view) {

        super(view, null);

        versionNumberTextView = view.findViewById(CommonId.list_item_release_header__text_view_version_number);
        releaseDateTextView = view.findViewById(CommonId.list_item_release_header__text_view_release_date);
        newVersionTextView = view.findViewById(CommonId.list_item_release_header__text_view_new_version_available);
    }
}
