/*
 * Runs the message cartable screen. onSelectionChanged stores an access result per command for the
 * current subscription, and reload uses those results plus the selection count to enable or hide
 * contextual menu items. The action methods check that access first. They then launch the
 * operation activity, send mark or delete requests, or load a folder page through
 * MessageListRequest or ItemListTask. Every request the presenter starts reports to the one shared
 * batchCallback. Most entry points first return silently if the fragment is not attached to an
 * activity.
 */
package app.correspondence.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cartable.letter.CartableClickAction;
import app.cartable.letter.ItemListTask;
import app.correspondence.click.ApiRequestTask;
import app.correspondence.message.MessageOperationType;
import app.documentmanager.config.DocumentManagerConfig;
import app.error.ServiceException;
import app.errordialog.CorrespondenceErrorDialog;
import app.filepicker.AlertDialogFragment;
import layout.LayoutType;
import app.selection.AdapterCallbacks;

import cartable.CartablePresenter;
import cartable.FolderItem;

import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.PartitionQueryLoader;

import session.SubscriptionType;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationActivity;

import java.util.ArrayList;
import java.util.List;

public final class CartableMessagePresenter extends CartablePresenter {

  public ArrayList selectedItems;
  /**
   * The fields from here to readUnreadAccess are filled by onSelectionChanged. Until that runs
   * they are null, and the menu checks in reload then count them as different from HAS_NOT_ACCESS.
   */
  public Configuration.AccessResult showDetailsAccess;
  public Configuration.AccessResult replyAllAccess;
  public Configuration.AccessResult forwardAccess;
  public Configuration.AccessResult replyAccess;
  public Configuration.AccessResult deleteAccess;
  public Configuration.AccessResult setTagAccess;
  public Configuration.AccessResult readUnreadAccess;
  public final CorrespondenceErrorDialog pendingOperations = new CorrespondenceErrorDialog();

  public CartableMessagePresenter(CartableFragment cartableFragment,
          DocumentManagerConfig customConfig) {

    super(cartableFragment,customConfig);
  }

  @Override
  public Command getConfigCommand() {

    // Access for this command is stored in the inherited accessResult by onSelectionChanged.
    return CorrespondenceCommand.MessageCartableTimePeriod;
  }

  /**
   * Sends both encrypted ids, the attachment flag and the operation type as its enum ordinal. The
   * receiving activity must map the ordinal back in the same enum order. Does nothing when the
   * fragment is detached.
   */
  public void startMessageOperation(boolean showAttachment, MessageOperationType type,
          MessageItem item) {

    CartableFragment cartableFragment = fragment;
    if (cartableFragment.getActivity() == null) {
      return;
    }

    Intent intent = new Intent(cartableFragment.getActivity(), MessageOperationActivity.class);

    intent.putExtra("key_enc_message_id", item.encId);
    intent.putExtra("key_enc_message_instance_id", item.encInstanceId);
    intent.putExtra("key_show_attachment", showAttachment);
    intent.putExtra("key_operation_type", type.ordinal());

    cartableFragment.clearSelection();
    cartableFragment.startActivity(intent);
  }

  public void onOperationRequested(MessageItem messageItem, MessageOperationType type) {

    // Forward always starts with attachments and skips the dialog. Any other type on a message
    // without attachments starts directly with showAttachment false. A reply to a message that has
    // attachments falls through to the question dialog.
    if (type == MessageOperationType.TYPE_FORWARD || !messageItem.hasAttachment) {
      startMessageOperation(type == MessageOperationType.TYPE_FORWARD, type, messageItem);
      return;
    }

    CartableFragment cartableFragment = fragment;
    if (cartableFragment.getActivity() == null) {
      return;
    }

    AlertDialogFragment dialog = new AlertDialogFragment();
    dialog.message = cartableFragment.getString(
            R.string.fragment_reply_to_all__add_attachment_dialog_message);
    dialog.messageRes = 0;

    String no = cartableFragment.getString(R.string.no);
    // Both buttons get the same operation and message and differ only in the last argument: 0 for
    // No, 1 for Yes.
    InsertTextClickListener negativeButtonListener =
            new InsertTextClickListener(this, type, messageItem, 0);
    dialog.negativeText = no;
    dialog.negativeListener = negativeButtonListener;

    String yes = cartableFragment.getActivity().getResources().getString(R.string.yes);
    InsertTextClickListener positiveButtonListener =
            new InsertTextClickListener(this, type, messageItem, 1);
    dialog.positiveText = yes;
    dialog.positiveListener = positiveButtonListener;

    dialog.show(cartableFragment.getActivity().getSupportFragmentManager(),
            "attachment_dialog_tag");
  }

  /**
   * Checks read/unread access and then sends every selected instance id in one request through
   * markItemsBatch. Without access it refreshes the list instead. Passing null as the action makes
   * the boolean result decide.
   */
  public static void markMessagesInBatch(CartableMessagePresenter presenter,
          ArrayList items) {

    CartableFragment cartableFragment = presenter.fragment;
    FragmentActivity activity = cartableFragment.getActivity();
    if (activity == null) {
      return;
    }

    BaseActivity act = (BaseActivity) cartableFragment.getActivity();
    if (act.checkAccess(presenter.readUnreadAccess,
            CorrespondenceCommand.SetMessageReadOrUnread, null)) {
      MessageItem.markItemsBatch(cartableFragment.getActivity(), presenter.batchCallback, items);
    } else {
      presenter.refresh();
    }
  }

  /**
   * Unlike markMessagesInBatch, this sends one request per message. Each one is wrapped in a
   * mode-0 BatchCallback, so only the last index reports onMessagesMarkedRead, and any failing
   * request reports code 1.
   */
  public static void markMessagesOneByOne(CartableMessagePresenter presenter,
          ArrayList items) {

    CartableFragment cartableFragment = presenter.fragment;
    FragmentActivity activity = cartableFragment.getActivity();
    if (activity == null) {
      return;
    }

    BaseActivity act = (BaseActivity) cartableFragment.getActivity();
    if (act.checkAccess(presenter.readUnreadAccess,
            CorrespondenceCommand.SetMessageReadOrUnread, null)) {

      FragmentActivity context = cartableFragment.getActivity();
      MessageCallback finalCallback = presenter.batchCallback;
      // A null list reports an error with code 1. An empty list reports completion at once without
      // contacting the server.
      if (items == null) {
        finalCallback.onExceptionOccurred(1,
                new ServiceException("Message items is null.", -1));
        return;
      }

      if (items.isEmpty()) {
        finalCallback.onMessagesMarkedRead();
        return;
      }

      // extractInstanceIds keeps list order, so wrapper i belongs to the i-th id. With 3 items the
      // wrapper with index 2 is the one that completes.
      ArrayList<String> encInstanceIds = MessageItem.extractInstanceIds(items);
      for (int i = 0; i < encInstanceIds.size(); i++) {
        BatchCallback batchCallback =
                new BatchCallback(i, encInstanceIds, finalCallback, 0);

        String encInstanceId = encInstanceIds.get(i);
        new ApiRequestTask(context, batchCallback, context, encInstanceId).execute();
      }
    } else {
      presenter.refresh();
    }
  }

  @Override
  public void reload() {

    CartableFragment cartableFragment = this.fragment;
    CartablePresenter.toItemList(cartableFragment.getSelectedItems());

    // Despite the names, each flag is true when that command's access is anything other than
    // HAS_NOT_ACCESS, and true enables the menu item.
    boolean isNotAllowedDelete = deleteAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
    // Forward, reply and reply-to-all also need exactly one selected row. Selecting two rows
    // disables them even with access.
    boolean isNotAllowedForward = forwardAccess != Configuration.AccessResult.HAS_NOT_ACCESS &&
            cartableFragment.itemsRecyclerView.getSelectedIndexes().size() == 1;
    boolean isNotAllowedReply = replyAccess != Configuration.AccessResult.HAS_NOT_ACCESS &&
            cartableFragment.itemsRecyclerView.getSelectedIndexes().size() == 1;
    boolean isNotAllowedReplyToAll = replyAllAccess != Configuration.AccessResult.HAS_NOT_ACCESS &&
            cartableFragment.itemsRecyclerView.getSelectedIndexes().size() == 1;
    boolean isNotAllowedReadUnread =
            readUnreadAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
    boolean isNotAllowedSetTag = setTagAccess != Configuration.AccessResult.HAS_NOT_ACCESS;

    setMenuItemEnabled(R.id.menu_cartable_message__delete, isNotAllowedDelete);
    setMenuItemEnabled(R.id.menu_cartable_message__forward, isNotAllowedForward);
    setMenuItemEnabled(R.id.menu_cartable_message__reply, isNotAllowedReply);
    setMenuItemEnabled(R.id.menu_cartable_message__reply_to_all, isNotAllowedReplyToAll);
    setMenuItemEnabled(R.id.menu_cartable_message__mark_as_read, isNotAllowedReadUnread);
    setMenuItemEnabled(R.id.menu_cartable_message__mark_as_unread, isNotAllowedReadUnread);

    // Set-tag is offered only for a document-sharing filter in a migrated folder. Everywhere else
    // the item is hidden, not just disabled.
    if (filter.isDocumentSharing() && cartableFragment.isMigratedFolder()) {
      setMenuItemEnabled(R.id.menu_cartable_message__set_tag, isNotAllowedSetTag);
    } else {
      Menu menu = cartableFragment.itemsRecyclerView.getCabMenu();
      MenuItem setTagItem = menu.findItem(R.id.menu_cartable_message__set_tag);
      setTagItem.setVisible(false);
    }
  }

  /**
   * The id must exist in the contextual action menu: Menu.findItem returns null for an unknown id,
   * and setEnabled would then throw.
   */
  public void setMenuItemEnabled(int id, boolean value) {

    Menu menu = fragment.itemsRecyclerView.getCabMenu();
    MenuItem item = menu.findItem(id);
    item.setEnabled(value);
  }

  @Override public AdapterCallbacks getAdapter() {

    return listCallback;
  }

  /**
   * Opening is routed through the show-details access check by handing it a CartableClickAction
   * that carries mode. The check's return value is not used here.
   */
  @Override public void setMode(int mode) {

    CartableFragment cartableFragment = fragment;
    if (cartableFragment.getActivity() == null) {
      return;
    }

    BaseActivity act = (BaseActivity) cartableFragment.getActivity();
    act.checkAccess(showDetailsAccess, CorrespondenceCommand.ShowMessageDetails,
            new CartableClickAction(mode, 1, this));
  }

  @Override public void restoreState(Bundle instanceState) {

    CartableFragment cartableFragment = this.fragment;
    FragmentActivity activity = cartableFragment.getActivity();
    if (activity == null) {
      return;
    }

    cartableFragment.refreshList();

    // Bundle.getString returns null when the key is absent, and that value is passed on as the
    // message id.
    String id = instanceState.getString("key_message_id");

    MessageDetailFragment detailFragment =
            MessageDetailFragment.newInstance(2, id, null, false, false);

    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(cartableFragment.listLayout.getContentViewId(), detailFragment,
            "detail");

    // In landscape the detail replaces the content without a back-stack entry. In portrait it is
    // pushed, so Back returns to the list.
    if (cartableFragment.isLandscapeLayout()) {
      fragmentTransaction.commit();
    } else {
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }

  /**
   * Changes only the local read flag and redraws that one row. No request is sent. setPosition
   * below does the same for unread.
   */
  @Override
  public void setSelectedPosition(int position) {

    ((MessageItem) fragment.itemsRecyclerView.getItem(position)).read = true;
    fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
  }

  @Override
  public void setPosition(int position) {

    ((MessageItem) fragment.itemsRecyclerView.getItem(position)).read = false;
    fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
  }

  @Override
  public void setItems(List items) {
    CartableFragment cartableFragment = this.fragment;
    FragmentActivity activity = cartableFragment.getActivity();
    if (activity == null) {
      return;
    }
    // One delete request per item. batchCallback hears onMessagesDeleted once the wrapper with the
    // last index reports.
    MessageItem.sendDeleteRequests(cartableFragment.getActivity(), batchCallback, items);
  }

  @Override
  public void handleActivityResult(Intent intent, int resultCode) {

    // Only result code 4 from the operation activity clears the selection and reloads the folder.
    // Other codes are ignored.
    if (resultCode == 4) {
      CartableFragment cartableFragment = this.fragment;
      cartableFragment.clearSelection();
      cartableFragment.reloadFolder();
    }
  }

  @Override
  public int getCount() {
    // Returns a string resource id, the delete dialog title, not a number of items.
    return R.string.fragment_cartable_message_dialog_delete_title;
  }

  @Override
  public void updateItems(int position, List tags) {
    ((MessageItem) fragment.itemsRecyclerView.getItem(position)).tags = tags;
    fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
  }

  @Override public void onSelectionChanged(CorrespondenceConfiguration configuration) {
    // A null configuration keeps whatever access values were stored before.
    if (configuration == null) {
      return;
    }
    SubscriptionType account = fragment.subscriptionType;
    accessResult = configuration.checkMessageCartableTimePeriodAccess(account);
    showDetailsAccess = configuration.checkShowMessageDetailsAccess(account);
    replyAllAccess = configuration.checkReplyToAllMessageAccess(account);
    readUnreadAccess = configuration.checkSetMessageReadOrUnreadAccess(account);
    deleteAccess = configuration.checkDeleteMessageAccess(account);
    forwardAccess = configuration.checkForwardMessageAccess(account);
    replyAccess = configuration.checkReplyMessageAccess(account);
    setTagAccess = configuration.checkAttachAndDetachTagAccess(account);
  }

  /**
   * Both callbacks are created once per presenter, and the requests this presenter starts all
   * share them. List pages, marks, deletes and their errors therefore arrive at the same
   * batchCallback.
   */
  public final MessageCartableAdapterCallback listCallback =
          new MessageCartableAdapterCallback(this);
  public final MessageCallback batchCallback = new MessageCallback(0, this);


  @Override
  public void onItemClick(FolderItem folderItem, int requestId, LayoutType sort) {
    // sort is stored before the attach check, so it changes even when no load is started.
    this.sort = sort;
    CartableFragment cartableFragment = this.fragment;
    FragmentActivity context = cartableFragment.getActivity();
    if (context == null) {
      return;
    }

    // Every load takes a new number from a static counter shared by all CartableFragment
    // instances. The response carries that number back, while the method's own requestId argument
    // is passed as the page number.
    int requestId_ = ++CartableFragment.latestRequestId;
    // A migrated folder sends no partition. MessageListRequest then puts the text null into the
    // URL.
    PartitionQueryLoader partitionQueryLoader = cartableFragment.isMigratedFolder() ? null
            : cartableFragment.selectedFolder;
    List tags = cartableFragment.selectedTags;

    // Only the new API path sends the selected tags. The legacy ItemListTask gets no tag filter.
    if (filter.isNewCartableApi()) {
      MessageListRequest request =
              new MessageListRequest(context, tags, folderItem, requestId, partitionQueryLoader,
                      context, batchCallback, requestId_);
      request.execute();
    } else {
      ItemListTask task =
              new ItemListTask(context, folderItem, partitionQueryLoader, requestId, context,
                      batchCallback, requestId_, 1);

      task.execute();
    }
  }
}
