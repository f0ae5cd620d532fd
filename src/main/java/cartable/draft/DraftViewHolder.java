package cartable.draft;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.selection.DetailHolder;

import com.jaltetec.didgah.correspondence.R;

/**
 * Holder for one draft row plus its swiped panel.
 */
public final class DraftViewHolder extends DetailHolder {

    public final View convertView;
    public final TextView dateView;
    public final TextView titleView;
    public final TextView staffView;
    public final ImageView typeIcon;
    public final View priorityView;
    public final View readUnreadView;
    public final ImageView readUnreadIcon;
    public final TextView readUnreadText;
    public final TextView tagsView;
    public final ImageView attachmentIcon;

    public DraftViewHolder(View view) {
        // The super call must set detailView, because the convert and read/unread controls below
        // are looked up inside it. The other views come from the row itself.
        super(view, view.findViewById(R.id.list_item_draft_swiped));

        this.titleView = view.findViewById(R.id.list_item_draft__text_view_title);
        this.staffView = view.findViewById(R.id.list_item_draft__text_view_staff);
        this.dateView = view.findViewById(R.id.list_item_draft__text_view_date);
        this.attachmentIcon = view.findViewById(R.id.list_item_draft__image_view_attachment);
        this.priorityView = view.findViewById(R.id.list_item_draft__view_priority);
        this.typeIcon = view.findViewById(R.id.list_item_draft__image_view_type);
        this.convertView = this.detailView.findViewById(R.id.list_item_draft_swiped_linear_layout__convert);
        this.readUnreadView = this.detailView.findViewById(R.id.list_item_draft_swiped_linear_layout__read_unread);
        this.readUnreadIcon = this.detailView.findViewById(R.id.list_item_draft_swiped_image_view__read_unread);
        this.readUnreadText = this.detailView.findViewById(R.id.list_item_draft_swiped_text_view__read_unread);
        this.tagsView = view.findViewById(R.id.list_item_draft__text_view_tags);
    }
}
