package cartable.draft;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cartable.letter.CartableCallback;
import app.cartable.letter.CartableClickAction;
import app.correspondence.click.ApiRequestTask;
import app.callbacks.DraftCallbackDispatcher;
import correspondence.recipient.CorrespondenceCommand;
import app.selection.AdapterCallbacks;
import app.selection.DetailHolder;

import cartable.CartablePresenter;
import cartable.CartableRefreshAction;
import cartable.DateHeaderItem;
import cartable.DateHeaderViewHolder;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import util.MessageUtils;

import app.tag.MessageEntry;

import app.error.ServiceException;

import calendar.CalendarType;
import app.date.DateFormatter;

import app.emoji.EmojiDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter callbacks for the draft cartable. It binds draft rows (type 3) and date headers (type
 * 1), handles swipe and menu actions, and drives paging through the presenter.
 */
public final class DraftCartableCallbacks
        implements AdapterCallbacks {
    public final DraftCartablePresenter owner;

    public DraftCartableCallbacks(DraftCartablePresenter presenter) {
        owner = presenter;
    }

    @Override
    public final void bindDetails(DetailHolder holder, int position) {
        DraftViewHolder viewHolder = (DraftViewHolder) holder;
        DraftCartablePresenter owner = this.owner;
        CartableFragment fragment = owner.fragment;
        BaseDraftItem draft = (BaseDraftItem) fragment.itemsRecyclerView.getItem(position);

        View convertView = viewHolder.convertView;
        // Convert is enabled when any of the activeActions bits 4, 16 or 32 is set. For example,
        // 20 (4+16) enables it and 3 does not.
        CartablePresenter.setViewEnabled(convertView, (draft.activeActions & 4) != 0 || (draft.activeActions & 16) != 0 || (draft.activeActions & 32) != 0);

        View markReadAsReadView = viewHolder.readUnreadView;
        // Every access result except HAS_NOT_ACCESS keeps the read toggle enabled.
        boolean hasMarkReadAsReadAccess = owner.markReadAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
        CartablePresenter.setViewEnabled(markReadAsReadView, hasMarkReadAsReadAccess);

        // The icon and label show the opposite of the current read state, because that is what a
        // tap does.
        viewHolder.readUnreadIcon.setImageResource(draft.hasBeenRead ? R.drawable.ic_mark_unread_swiped : R.drawable.ic_mark_as_read_swiped);
        viewHolder.readUnreadText.setText(draft.hasBeenRead ? R.string.mark_as_unread : R.string.mark_as_read);

        // Listeners are attached only to enabled views: kind 0 for convert and kind 1 for the read
        // toggle.
        if(convertView.isEnabled()) {
            convertView.setOnClickListener(new DraftClickListener(this, draft, 0));
        }
        if(markReadAsReadView.isEnabled()) {
            markReadAsReadView.setOnClickListener(new DraftClickListener(this, draft, 1));
        }
    }

    @Override
    public final void reset() {
        DraftCartablePresenter owner = this.owner;
        // Cached items are cleared and the page is reset to 1, so the reload starts from the first
        // page.
        owner.loadedItems.clear();
        CartableFragment fragment = owner.fragment;
        fragment.itemsRecyclerView.setPageNumber(1);
        owner.onItemClick(fragment.currentItem, 1, fragment.listLayout.createSecondaryAdapter());
    }

    @Override
    public final void bindItem(DetailHolder holder, int position, int type) {
        CartableFragment fragment = owner.fragment;
        if(type == 3) {
            DraftViewHolder draftViewHolder = (DraftViewHolder) holder;

            // All row content is skipped while getActivity() is null.
            AppCompatActivity activity = getActivity();

            BaseDraftItem draft = (BaseDraftItem) fragment.itemsRecyclerView.getItems().get(position);
            Configuration configuration = fragment.configuration;

            TextView staffTextView = draftViewHolder.staffView;
            TextView dateTextView = draftViewHolder.dateView;
            TextView tagsTextView = draftViewHolder.tagsView;
            ImageView attachmentImageView = draftViewHolder.attachmentIcon;

            if(activity != null) {
                draftViewHolder.titleView.setText(draft.subject);

                // Each subtype keeps the second line in its own field. Any other BaseDraftItem
                // subtype leaves the staff text from an earlier bind.
                if(draft instanceof DefaultDraftItem) {
                    staffTextView.setText(((DefaultDraftItem) draft).note);
                }
                else if(draft instanceof LockedDraftItem) {
                    staffTextView.setText(((LockedDraftItem) draft).note);
                }
                else if(draft instanceof FlaggedDraftItem) {
                    staffTextView.setText(((FlaggedDraftItem) draft).note);
                }
                else if(draft instanceof DraftItem) {
                    staffTextView.setText(((DraftItem) draft).note);
                }

                // Draft dates always use the Jalali calendar here. Date headers use
                // fragment.calendarType instead.
                dateTextView.setText(DateFormatter.getInstance(CalendarType.JALALI).getDisplayDate(activity, draft.date));

                boolean hasBody = draft.hasBodyFile;
                boolean hasAttachment = draft.hasAttachmentFile;
                int attachmentResId = 0;

                // Body and attachment, body only, and attachment only each get an icon. A value of
                // 0 means neither and clears the image, so a recycled row drops an earlier icon.
                if((hasAttachment) && (hasBody)) {
                    attachmentResId = R.drawable.ic_body_file_attachment;
                }
                else if(hasBody) {
                    attachmentResId = R.drawable.ic_body_file_cartable;
                }
                else if(hasAttachment) {
                    attachmentResId = R.drawable.ic_attachment_cartable;
                }

                if(attachmentResId == 0) {
                    attachmentImageView.setImageDrawable(null);
                }
                else {
                    attachmentImageView.setImageResource(attachmentResId);
                }

                // Unread drafts get bold subject and date text and the active icon fraction. Read
                // drafts get normal weight and the inactive fraction.
                draftViewHolder.titleView.setTypeface(MessageUtils.getTypeface(activity),
                        !draft.hasBeenRead ? Typeface.BOLD : Typeface.NORMAL);
                // With base and pbase both 1, getFraction yields the raw fraction, which is used
                // directly as alpha.
                attachmentImageView.setAlpha(activity
                        .getResources()
                        .getFraction(
                                draft.hasBeenRead ? R.fraction.icon_inactive_fraction : R.fraction.icon_active_fraction, 1, 1));
                dateTextView.setTypeface(MessageUtils.getTypeface(activity),
                        !draft.hasBeenRead ? Typeface.BOLD : Typeface.NORMAL);

                int drawableRes;
                // Icon codes pair up six apart: 1/7, 2/8, 3/9, 4/10 and 5/11 share a drawable.
                // Codes 0, 6 and anything above 11 fall back to the plain draft icon.
                switch(draft.icon) {
                    case 1:
                    case 7: {
                        drawableRes = R.drawable.ic_draft_relapsed_replied_new;
                        break;
                    }
                    case 2:
                    case 8: {
                        drawableRes = R.drawable.ic_draft_relapsed_forward_new;
                        break;
                    }
                    case 3:
                    case 9: {
                        drawableRes = R.drawable.ic_draft_relapsed_new;
                        break;
                    }
                    case 4:
                    case 10: {
                        drawableRes = R.drawable.ic_draft_replied_new;
                        break;
                    }
                    case 5:
                    case 11: {
                        drawableRes = R.drawable.ic_draft_forward_new;
                        break;
                    }
                    default: {
                        drawableRes = R.drawable.ic_draft_draft;
                    }
                }
                draftViewHolder.typeIcon.setImageResource(drawableRes);
                draftViewHolder.priorityView.setBackgroundColor(configuration.getPriorityColor(draft.priorityId));
                // Each tag becomes an ImageSpan over its name, followed by a space. With no tags
                // the view is hidden, so a recycled row shows no stale tags.
                if(!MessageUtils.isEmpty(draft.tags)) {
                    tagsTextView.setVisibility(View.VISIBLE);

                    SpannableStringBuilder concatenatedText = new SpannableStringBuilder();
                    // The unchecked cast requires tags to hold only MessageEntry objects.
                    for(MessageEntry msg : (List<MessageEntry>) draft.tags) {
                        SpannableStringBuilder tagText = new SpannableStringBuilder(msg.title);
                        EmojiDrawable drawable = EmojiDrawable.create(activity);
                        drawable.setText(msg.title);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                (int) drawable.height);
                        tagText.setSpan(new ImageSpan(drawable), 0, msg.title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        concatenatedText.append(tagText);
                        concatenatedText.append(" ");
                    }

                    tagsTextView.setText(concatenatedText);
                }
                else {
                    tagsTextView.setVisibility(View.GONE);
                }
            }
        }
        else if(type == 1) {
            DateHeaderViewHolder dateHeaderViewHolder = (DateHeaderViewHolder) holder;
            DateHeaderItem dateHeaderItem = (DateHeaderItem) fragment.itemsRecyclerView.getItem(position);
            dateHeaderViewHolder.bindDate(dateHeaderItem, fragment.calendarType);
        }
    }

    public final void markAsRead(ArrayList draftItems) {
        DraftCartablePresenter owner = this.owner;
        Fragment fragmentHost = owner.fragment;

        // When fragment.getActivity() is null, nothing is sent and nothing is refreshed.
        if(fragmentHost.getActivity() == null)
            return;

        // Without access no request is made and the presenter refreshes instead.
        if(((BaseActivity) fragmentHost.getActivity()).checkAccess(owner.markReadAccess, CorrespondenceCommand.SetDraftReadOrUnread, null)) {
            FragmentActivity activity = fragmentHost.getActivity();
            DraftCallbackDispatcher requestCallback = owner.draftCallbackDispatcher;

            // A null list reports code 1 with service code -1. An empty list skips the request and
            // calls onSwipeMarkRead directly.
            if(draftItems == null) {
                requestCallback.onExceptionOccurred(1,
                        new ServiceException("Draft items is null.", -1));
            }
            else {
                if(draftItems.isEmpty()) {
                    requestCallback.onDraftsMarkedRead();
                }
                else {
                    // Non-empty lists are converted to request entries and sent as request 17.
                    ArrayList arrayList = DraftItem2.extractInstanceIds(draftItems);

                    new ApiRequestTask(activity, requestCallback, activity, arrayList, 17).execute();
                }
            }
        }
        else {
            owner.refresh();
        }
    }

    public final void markAsUnread(ArrayList draftItems) {
        DraftCartablePresenter owner = this.owner;
        Fragment fragmentHost = owner.fragment;

        if(fragmentHost.getActivity() == null)
            return;

        if(((BaseActivity) fragmentHost.getActivity()).checkAccess(owner.markReadAccess, CorrespondenceCommand.SetDraftReadOrUnread, null)) {
            // Marking unread goes through markDraftItemsUnread with mode 2, after the same access check
            // as marking read.
            DraftItem2.markDraftItemsUnread(2, fragmentHost.getActivity(), owner.draftCallbackDispatcher, draftItems);
        }
        else {
            owner.refresh();
        }
    }

    @Override
    public final int getTotalCount() {
        return R.menu.fragment_cartable__draft;
    }

    @Override
    public final DetailHolder createItemHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            return new DateHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false));
        }

        return new DraftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_draft, parent, false));
    }

    @Override
    public final AppCompatActivity getActivity() {
        return (AppCompatActivity) owner.fragment.getActivity();
    }

    @Override
    public final void onSelectionFinished() {
        owner.fragment.listLayout.onSelectionFinished();
    }

    @Override
    public final String getTitle() {
        Fragment fragment = owner.fragment;
        return fragment.getActivity() == null ? "" : fragment.getActivity().getResources().getString(R.string.fragment_cartable_empty_text_view_message);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DraftCartablePresenter owner = this.owner;
        CartableFragment fragment = owner.fragment;

        // The current selection is copied into owner.draftItems first, because every branch reads
        // it.
        owner.draftItems = CartablePresenter.toItemList(fragment.getSelectedItems());
        if(menuItem.getItemId() == R.id.menu_cartable_draft__mark_as_read) {
            markAsRead(owner.draftItems);
        }
        else if(menuItem.getItemId() == R.id.menu_cartable_draft__mark_as_unread) {
            markAsUnread(owner.draftItems);
        }
        else if(menuItem.getItemId() == R.id.menu_cartable_draft__delete) {
            owner.checkAccess(owner.draftItems, owner.deleteAccess, CorrespondenceCommand.DeleteDraft);
        }
        else if(menuItem.getItemId() == R.id.menu_cartable_draft__forward) {
            // Forward, reply and convert use only the first selected draft, so the selection must
            // hold at least one.
            BaseDraftItem draftItem = (BaseDraftItem) owner.draftItems.get(0);
            if(fragment.getActivity() != null) {
                ((BaseActivity) fragment.getActivity()).checkAccess(owner.forwardAccess, CorrespondenceCommand.ForwardDraft, new DraftActionTask(owner, draftItem, 0));
            }
            // Only forward clears the selection, and it does so even when fragment.getActivity() is null.
            fragment.clearSelection();
        }
        else if(menuItem.getItemId() == R.id.menu_cartable_draft__reply) {
            BaseDraftItem draftItem = (BaseDraftItem) owner.draftItems.get(0);
            if(fragment.getActivity() != null) {
                ((BaseActivity) fragment.getActivity()).checkAccess(owner.replyAccess, CorrespondenceCommand.ReplyDraft, new DraftActionTask(owner, draftItem, 1));
            }
        }
        else if(menuItem.getItemId() == R.id.menu_cartable_draft__convert) {
            DraftCartablePresenter.showConvertDialog(owner, (BaseDraftItem) owner.draftItems.get(0));
        }
        else if(menuItem.getItemId() == R.id.menu_cartable_draft__set_tag) {
            ArrayList draftItems = owner.draftItems;
            // Tagging is skipped for a null or empty selection.
            if(fragment.getActivity() != null && !MessageUtils.isEmpty(draftItems)) {
                ((BaseActivity) fragment.getActivity()).checkAccess(owner.setTagAccess, CorrespondenceCommand.AttachAndDetachTag, new CartableCallback(11, owner, draftItems));
            }
        }

        // Every menu item is reported as handled, including unknown ids.
        return true;
    }

    @Override
    public final void refreshList() {
        owner.fragment.listLayout.closeDrawerIfOpen();
    }

    @Override
    public final void setSelectedCount(int page) {
        DraftCartablePresenter owner = this.owner;
        owner.onItemClick(owner.fragment.currentItem, page, new CartableRefreshAction(0));
    }

    @Override
    public final void setItemChecked(int pos, boolean keepSelectionOnReload) {
        DraftCartablePresenter owner = this.owner;
        CartableFragment fragment = owner.fragment;

        if(fragment.getActivity() != null) {
            CorrespondenceActivity activity = (CorrespondenceActivity) fragment.getActivity();
            // The saved state is cleared before either reloading or opening a draft.
            activity.savedState = Bundle.EMPTY;

            // With the flag set, the presenter reloads and the tapped position is not used.
            if(keepSelectionOnReload) {
                owner.reload();
            }
            else {
                BaseDraftItem draft = (BaseDraftItem) fragment.itemsRecyclerView.getItems().get(pos);
                int folderIndex = fragment.folderIndex;
                // A negative folderIndex yields null here, so any tapped draft counts as different
                // and opens details.
                Object draftItem2 = (folderIndex >= 0) ? fragment.itemsRecyclerView.getItem(folderIndex) : null;
                // A different draft opens details after an access check. Tapping the draft already
                // shown only moves the highlight, and only when the position changed.
                if(!draft.equals(draftItem2)) {
                    fragment.selectedPosition = pos;
                    if(fragment.getActivity() != null) {
                        ((BaseActivity) fragment.getActivity()).checkAccess(owner.draftDetailsAccess, CorrespondenceCommand.ShowDraftDetails, new CartableClickAction(pos, 4, owner));
                    }
                }
                else if(fragment.selectedPosition != pos) {
                    fragment.selectedPosition = pos;
                    fragment.itemsRecyclerView.setSelectedPosition(pos);
                }
            }
        }
    }

    @Override
    public final SpannableString highlight(String value) {
        Fragment fragmentHost = owner.fragment;
        // Returns null when fragment.getActivity() is null.
        return fragmentHost.getActivity() == null ? null : MessageUtils.highlight(fragmentHost.getActivity(), value);
    }
}
