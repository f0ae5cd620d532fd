package app.correspondence.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;

import app.correspondence.message.MessageOperationType;
import app.selection.AdapterCallbacks;
import app.selection.DetailHolder;
import app.tag.MessageEntry;
import app.tag.OwnerFlag;
import app.tag.TagTarget;
import app.tag.TagTargetType;

import calendar.CalendarType;
import cartable.CartablePresenter;
import cartable.CartableRefreshAction;
import cartable.DateHeaderItem;
import cartable.DateHeaderViewHolder;
import correspondence.recipient.CorrespondenceCommand;
import date.DateFormatter;
import util.MessageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The message list of the cartable: binds the rows (list_item_message) and their swiped panel
 * (reply to all, read or unread), opens a tapped message, pages through the presenter and runs
 * the actions of the selection menu (fragment_cartable__message).
 */
public final class MessageCartableAdapterCallback implements AdapterCallbacks {

  public final CartableMessagePresenter owner;

  public MessageCartableAdapterCallback(CartableMessagePresenter owner) {

    this.owner = owner;
  }

  @Override
  public SpannableString highlight(String text) {

    CartableFragment fragment = owner.fragment;
    return fragment.getActivity() == null ? null : MessageUtils.highlight(fragment.getActivity(), text);
  }

  @Override
  public void bindItem(DetailHolder holder, int position, int viewType) {

    CartableFragment fragment = owner.fragment;
    if (viewType == 1) {
      ((DateHeaderViewHolder) holder).bindDate(
              (DateHeaderItem) fragment.itemsRecyclerView.getItem(position), fragment.calendarType);
      return;
    }
    if (fragment.getActivity() == null) {
      return;
    }
    MessageViewHolder viewHolder = (MessageViewHolder) holder;
    MessageItem item = (MessageItem) fragment.itemsRecyclerView.getItem(position);
    viewHolder.titleView.setText(item.subject);
    // Incoming messages show their sender, the others their receivers.
    viewHolder.staffView.setText(item instanceof SenderMessageItem ? ((SenderMessageItem) item).senderName : item.receivers);
    String date;
    try {
      date = DateFormatter.getInstance(CalendarType.JALALI).format(item.dateMillis);
    } catch (Exception e) {
      date = null;
    }
    viewHolder.dateView.setText(date);
    viewHolder.typeView.setImageResource(R.drawable.ic_navigation_message);
    if (item.hasAttachment) {
      viewHolder.attachmentView.setImageResource(R.drawable.ic_attachment_cartable);
    } else {
      viewHolder.attachmentView.setImageDrawable(null);
    }
    // Unread messages are shown bold.
    int style = item.read ? Typeface.NORMAL : Typeface.BOLD;
    viewHolder.titleView.setTypeface(null, style);
    viewHolder.dateView.setTypeface(null, style);
    List tags = item.tags;
    if (tags != null && !tags.isEmpty()) {
      StringBuilder text = new StringBuilder();
      for (Object tag : tags) {
        if (text.length() > 0) {
          text.append(" ");
        }
        text.append(((MessageEntry) tag).title);
      }
      viewHolder.tagsView.setText(text);
      viewHolder.tagsView.setVisibility(View.VISIBLE);
    } else {
      viewHolder.tagsView.setVisibility(View.GONE);
    }
  }

  /**
   * The swiped panel: reply to all, and the read toggle, which offers the opposite of the
   * message's state.
   */
  @Override
  public void bindDetails(DetailHolder holder, int position) {

    MessageViewHolder viewHolder = (MessageViewHolder) holder;
    MessageItem item = (MessageItem) owner.fragment.itemsRecyclerView.getItem(position);
    CartablePresenter.setViewEnabled(viewHolder.replyAllView,
            owner.replyAllAccess != Configuration.AccessResult.HAS_NOT_ACCESS);
    viewHolder.replyAllView.setOnClickListener(!viewHolder.replyAllView.isEnabled() ? null
            : (View.OnClickListener) v -> owner.onOperationRequested(item, MessageOperationType.TYPE_REPLY_TO_ALL));
    CartablePresenter.setViewEnabled(viewHolder.readUnreadView,
            owner.readUnreadAccess != Configuration.AccessResult.HAS_NOT_ACCESS);
    viewHolder.readUnreadIcon.setImageResource(item.read ? R.drawable.ic_mark_unread_swiped : R.drawable.ic_mark_as_read_swiped);
    viewHolder.readUnreadText.setText(item.read ? R.string.mark_as_unread : R.string.mark_as_read);
    viewHolder.readUnreadView.setOnClickListener(!viewHolder.readUnreadView.isEnabled() ? null
            : (View.OnClickListener) v -> {
              ArrayList items = CartablePresenter.singletonList(item);
              if (item.read) {
                CartableMessagePresenter.markMessagesInBatch(owner, items);
              } else {
                CartableMessagePresenter.markMessagesOneByOne(owner, items);
              }
            });
  }

  @Override
  public DetailHolder createItemHolder(ViewGroup parent, int viewType) {

    if (viewType == 1) {
      return new DateHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false));
    }
    return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false));
  }

  @Override
  public void refreshList() {

    owner.fragment.listLayout.closeDrawerIfOpen();
  }

  /**
   * Pull to refresh: the folder's first page again.
   */
  @Override
  public void reset() {

    CartableFragment fragment = owner.fragment;
    fragment.itemsRecyclerView.setPageNumber(1);
    owner.onItemClick(fragment.currentItem, 1, fragment.listLayout.createSecondaryAdapter());
  }

  @Override
  public AppCompatActivity getActivity() {

    return (AppCompatActivity) owner.fragment.getActivity();
  }

  @Override
  public int getTotalCount() {

    return R.menu.fragment_cartable__message;
  }

  @Override
  public String getTitle() {

    CartableFragment fragment = owner.fragment;
    return fragment.getActivity() == null ? "" : fragment.getActivity().getString(R.string.fragment_cartable_empty_text_view_message);
  }

  @Override
  public void onSelectionFinished() {

    owner.fragment.listLayout.onSelectionFinished();
  }

  @Override
  public void setSelectedCount(int page) {

    owner.onItemClick(owner.fragment.currentItem, page, new CartableRefreshAction(0));
  }

  /**
   * A tap: in selection mode it only updates the selection menu; otherwise it opens the message
   * unless it is the one already open.
   */
  @Override
  public void setItemChecked(int itemPosition, boolean checked) {

    CartableFragment fragment = owner.fragment;
    if (fragment.getActivity() == null) {
      return;
    }
    if (checked) {
      owner.reload();
      return;
    }
    ((CorrespondenceActivity) fragment.getActivity()).savedState = Bundle.EMPTY;
    if (itemPosition != fragment.folderIndex) {
      fragment.selectedPosition = itemPosition;
      owner.setMode(itemPosition);
    } else if (fragment.selectedPosition != itemPosition) {
      fragment.selectedPosition = itemPosition;
      fragment.itemsRecyclerView.setSelectedPosition(itemPosition);
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {

    CartableFragment fragment = owner.fragment;
    if (fragment.getActivity() == null) {
      return true;
    }
    ArrayList items = fragment.getSelectedItems();
    int id = menuItem.getItemId();
    if (id == R.id.menu_cartable_message__mark_as_read) {
      CartableMessagePresenter.markMessagesOneByOne(owner, items);
    } else if (id == R.id.menu_cartable_message__mark_as_unread) {
      CartableMessagePresenter.markMessagesInBatch(owner, items);
    } else if (id == R.id.menu_cartable_message__delete) {
      owner.checkAccess(CartablePresenter.toItemList(items), owner.deleteAccess, CorrespondenceCommand.DeleteMessage);
    } else if (id == R.id.menu_cartable_message__forward) {
      operate(items, owner.forwardAccess, CorrespondenceCommand.ForwardMessage, MessageOperationType.TYPE_FORWARD);
    } else if (id == R.id.menu_cartable_message__reply) {
      operate(items, owner.replyAccess, CorrespondenceCommand.ReplyMessage, MessageOperationType.TYPE_REPLY);
    } else if (id == R.id.menu_cartable_message__reply_to_all) {
      operate(items, owner.replyAllAccess, CorrespondenceCommand.ReplyToAllMessage, MessageOperationType.TYPE_REPLY_TO_ALL);
    } else if (id == R.id.menu_cartable_message__set_tag) {
      ((com.jaltetec.didgah.common.ui.BaseActivity) fragment.getActivity()).checkAccess(owner.setTagAccess,
              CorrespondenceCommand.AttachAndDetachTag, () -> openTags(items));
    }
    return true;
  }

  /**
   * Forward, reply and reply to all work on one selected message.
   */
  private void operate(ArrayList items, Configuration.AccessResult access, CorrespondenceCommand command,
          MessageOperationType type) {

    if (items.size() != 1) {
      return;
    }
    MessageItem item = (MessageItem) items.get(0);
    ((com.jaltetec.didgah.common.ui.BaseActivity) owner.fragment.getActivity()).checkAccess(access, command,
            () -> owner.onOperationRequested(item, type));
  }

  /**
   * The tag picker for the selected messages (the user's own tags); the result (request 4)
   * reloads the list.
   */
  private void openTags(ArrayList items) {

    CartableFragment fragment = owner.fragment;
    ArrayList<TagTarget> tagTargets = new ArrayList<>();
    for (Object item : items) {
      tagTargets.add(new TagTarget(fragment.currentItem.folderType, ((MessageItem) item).encInstanceId,
              TagTargetType.MESSAGE_INSTANCE));
    }
    Intent intent = new Intent(fragment.getActivity(), SelectTagActivity.class);
    intent.putExtra("key_tag_targets", tagTargets);
    intent.putExtra("key_owner_flag", (Serializable) OwnerFlag.USER);
    if (items.size() == 1) {
      intent.putExtra("key_selected_tags", (Serializable) ((MessageItem) items.get(0)).tags);
    }
    intent.putExtra("key_is_filter_mode", false);
    fragment.startActivityForResult(intent, 4);
  }
}
