/*
 * Looks up and keeps the views of one message row. The title, staff, date, tag, attachment and
 * type views come from the whole row. The reply-all and read/unread controls are looked up in
 * detailView, the panel that belongs to the row's swipe action.
 */
package app.correspondence.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.selection.DetailHolder;

import com.jaltetec.didgah.correspondence.R;

public final class MessageViewHolder extends DetailHolder {

  public final TextView titleView;
  public final TextView staffView;
  public final TextView dateView;
  public final TextView tagsView;
  public final ImageView attachmentView;
  public final ImageView typeView;
  public final View replyAllView;
  public final View readUnreadView;
  public final TextView readUnreadText;
  public final ImageView readUnreadIcon;

  public MessageViewHolder(View itemView) {

    // The container passed as the second argument must exist in the row layout.
    super(itemView, itemView.findViewById(R.id.list_item_message_swiped));
    titleView = itemView.findViewById(R.id.list_item_message__text_view_title);
    staffView = itemView.findViewById(R.id.list_item_message__text_view_staff);
    dateView = itemView.findViewById(R.id.list_item_message__text_view_date);
    attachmentView = itemView.findViewById(R.id.list_item_message__image_view_attachment);
    typeView = itemView.findViewById(R.id.list_item_message__image_view_type);
    // These four lookups search only inside detailView. Their ids must be in that panel's layout,
    // or findViewById returns null.
    replyAllView = detailView.findViewById(
            R.id.list_item_message_swiped_linear_layout__reply_to_all);
    readUnreadView = detailView.findViewById(
            R.id.list_item_message_swiped_linear_layout__read_unread);
    readUnreadIcon = detailView.findViewById(
            R.id.list_item_message_swiped_image_view__read_unread);
    readUnreadText = detailView.findViewById(R.id.list_item_message_swiped_text_view__read_unread);
    tagsView = itemView.findViewById(R.id.list_item_message__text_view_tags);
  }
}
