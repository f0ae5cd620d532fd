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
        // The same views under the names the draft list binds them by.
        this.subjectTextView = this.titleView;
        this.staffTextView = this.staffView;
        this.dateTextView = this.dateView;
        this.tagsTextView = this.tagsView;
        this.attachmentImageView = this.attachmentIcon;
        this.typeImageView = this.typeIcon;
        this.markAsReadView = this.readUnreadView;
        this.markAsReadImageView = this.readUnreadIcon;
        this.markAsReadTextView = this.readUnreadText;
    }

    public final TextView subjectTextView;
    public final TextView staffTextView;
    public final TextView dateTextView;
    public final TextView tagsTextView;
    public final ImageView attachmentImageView;
    public final ImageView typeImageView;
    public final View markAsReadView;
    public final ImageView markAsReadImageView;
    public final TextView markAsReadTextView;
}
