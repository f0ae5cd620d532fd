/*
 * Holds the views of one letter row, plus an optional swiped detail layout, and fills them from a
 * LetterItem in bind. The constructor looks up each view once. bind sets the subject, the
 * counterpart, a Jalali-formatted date, the attachment icon and the tag chips. It also chooses
 * bold or normal text by read state, a type icon from the letter type and its read, forwarded and
 * CC flags, a state icon for deleted or terminated letters and a priority colour from
 * CorrespondenceConfiguration. Padding, visibility and icons are reset on each call, so a holder
 * can be bound again.
 */
package app.cartable.letter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltetec.didgah.correspondence.R;

import app.selection.DetailHolder;
import correspondence.recipient.CorrespondenceConfiguration;
import calendar.CalendarType;
import calendar.CalendarType2;
import app.date.DateFormatter;
import app.emoji.EmojiDrawable;
import app.tag.MessageEntry;
import util.MessageUtils;

public final class LetterItemViewHolder extends DetailHolder {

    public final TextView titleView;
    public final TextView staffView;
    public final TextView dateView;
    public final ImageView attachmentIcon;
    public final View priorityView;
    public final ImageView typeIcon;
    public final ImageView stateIcon;
    public final TextView tagsView;

    /**
     * These detail views stay null when detailView is null.
     */
    public View readUnreadView;
    public ImageView readUnreadIcon;
    public TextView readUnreadText;

    public View terminateView;

    public LetterItemViewHolder(View view) {
        super(view, view.findViewById(R.id.list_item_letter_swiped));

        this.titleView = view.findViewById(R.id.list_item_letter__text_view_title);
        this.staffView = view.findViewById(R.id.list_item_letter__text_view_staff);
        this.dateView = view.findViewById(R.id.list_item_letter__text_view_date);
        this.attachmentIcon = view.findViewById(R.id.list_item_letter__image_view_attachment);
        this.priorityView = view.findViewById(R.id.list_item_letter__view_priority);
        this.typeIcon = view.findViewById(R.id.list_item_letter__image_view_type);
        this.stateIcon = view.findViewById(R.id.list_item_letter__image_view_state);
        this.tagsView = view.findViewById(R.id.list_item_letter__text_view_tags);

        // The detail layout may be absent, so these four lookups run only when detailView exists.
        if (detailView != null) {
            terminateView = detailView.findViewById(R.id.list_item_letter_swiped_linear_layout__terminate);
            readUnreadView = detailView.findViewById(R.id.list_item_letter_swiped_linear_layout__read_unread);
            readUnreadIcon = detailView.findViewById(R.id.list_item_letter_swiped_image_view__read_unread);
            readUnreadText = detailView.findViewById(R.id.list_item_letter_swiped_text_view__read_unread);
        }
    }

    public final void bind(AppCompatActivity activity, LetterItem item, CorrespondenceConfiguration configuration) {

        // Without an activity there are no resources for dates, dimensions or typefaces, so
        // nothing is bound.
        if (activity == null) return;

        // Dates are always formatted in the Jalali calendar, whatever the item.
        final DateFormatter calendarType2 = DateFormatter.getInstance(CalendarType.JALALI);

        titleView.setText(item.subject);
        // The counterpart and date come from the item's subclass. The subclasses are tested in
        // this order and the first match wins; LetterItemByDate uses its date, while the others
        // use sortKey.
        if (item instanceof LetterArchiveItem) {
            staffView.setText(((LetterArchiveItem) item).counterpartTitle);
            dateView.setText(calendarType2.format(activity, ((LetterArchiveItem) item).sortKey));
        } else if (item instanceof LetterItemByDate) {
            staffView.setText(((LetterItemByDate) item).counterpartTitle);
            dateView.setText(calendarType2.format(activity, ((LetterItemByDate) item).date));
        } else if (item instanceof ArchiveItem) {
            staffView.setText(((ArchiveItem) item).counterpartTitle);
            dateView.setText(calendarType2.format(activity, ((ArchiveItem) item).sortKey));
        } else if (item instanceof PersonalArchiveItem) {
            staffView.setText(((PersonalArchiveItem) item).counterpartTitle);
            dateView.setText(calendarType2.format(activity, ((PersonalArchiveItem) item).sortKey));
        }

        // Both flags pick the combined icon, one flag picks its own icon, and neither clears the
        // image. For example, a body file alone gives ic_body_file_cartable.
        final int iconResId;
        if (item.hasAttachmentFile && item.hasBodyFile) {
            iconResId = R.drawable.ic_body_file_attachment;
        } else if (item.hasBodyFile) {
            iconResId = R.drawable.ic_body_file_cartable;
        } else if (item.hasAttachmentFile) {
            iconResId = R.drawable.ic_attachment_cartable;
        } else {
            iconResId = 0;
        }
        if (iconResId == 0) {
            attachmentIcon.setImageDrawable(null);
        } else {
            attachmentIcon.setImageResource(iconResId);
        }

        // Bottom padding is reset on every bind because the tags branch below sets it to 0, and
        // rebinding to an item without tags must restore it.
        staffView.setPadding(staffView.getPaddingLeft(), staffView.getPaddingTop(), staffView.getPaddingRight(), activity.getResources().getDimensionPixelSize(R.dimen.bottom_list_item_padding));

        if (!MessageUtils.isEmpty(item.tags)) {
            staffView.setPadding(staffView.getPaddingLeft(), staffView.getPaddingTop(), staffView.getPaddingRight(), 0);

            tagsView.setVisibility(View.VISIBLE);

            // Each tag becomes an EmojiDrawable image span laid over its title text and followed
            // by a space, so the text view shows one drawn chip per tag. The width comes from the
            // drawable's intrinsic width and the height from its height field.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            for (MessageEntry tag : item.tags) {
                SpannableString spannableString = new SpannableString(tag.title);

                EmojiDrawable esDrawable = EmojiDrawable.create(activity);
                esDrawable.setText(tag.title);
                esDrawable.setBounds(0, 0, esDrawable.getIntrinsicWidth(), (int) esDrawable.height);

                spannableString.setSpan(new ImageSpan(esDrawable), 0, tag.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.append(spannableString);
                sb.append(" ");
            }
            tagsView.setText(sb);
        } else {
            tagsView.setVisibility(View.GONE);
        }

        // Unread letters get a bold title and date and the active icon opacity; read letters get
        // normal text and the inactive opacity. getFraction with a base of 1 returns the fraction
        // unscaled.
        titleView.setTypeface(MessageUtils.getTypeface(activity), item.hasBeenRead ? Typeface.NORMAL : Typeface.BOLD);

        attachmentIcon.setAlpha(activity.getResources().getFraction(item.hasBeenRead ? R.fraction.icon_inactive_fraction : R.fraction.icon_active_fraction, 1, 1));

        dateView.setTypeface(MessageUtils.getTypeface(activity), item.hasBeenRead ? Typeface.NORMAL : Typeface.BOLD);

        // The generic letter icon stays when letterType is null or matches none of the three
        // cases.
        int typeIconResId = R.drawable.ic_letter_letter;
        if (item.letterType != null) {
            // Each case nests read (old or new), then forwarded, then CC. For example, an
            // incoming, read, forwarded CC letter, which setCondition produces for code 14, shows
            // ic_letter_incoming_forwarded_old_cc.
            switch (item.letterType) {
                case INCOMING:
                    typeIconResId = item.hasBeenRead ? (item.hasBeenForwarded ? (item.isCc ? R.drawable.ic_letter_incoming_forwarded_old_cc : R.drawable.ic_letter_incoming_forwarded_old) : (item.isCc ? R.drawable.ic_letter_incoming_old_cc : R.drawable.ic_letter_incoming_old)) : (item.hasBeenForwarded ? (item.isCc ? R.drawable.ic_letter_incoming_forwarded_new_cc : R.drawable.ic_letter_incoming_forwarded_new) : (item.isCc ? R.drawable.ic_letter_incoming_new_cc : R.drawable.ic_letter_incoming_new));
                    break;
                case OUTGOING:
                    typeIconResId = item.hasBeenRead ? (item.hasBeenForwarded ? (item.isCc ? R.drawable.ic_letter_outgoing_forwarded_old_cc : R.drawable.ic_letter_outgoing_forwarded_old) : (item.isCc ? R.drawable.ic_letter_outgoing_old_cc : R.drawable.ic_letter_outgoing_old)) : (item.hasBeenForwarded ? (item.isCc ? R.drawable.ic_letter_outgoing_forwarded_new_cc : R.drawable.ic_letter_outgoing_forwarded_new) : (item.isCc ? R.drawable.ic_letter_outgoing_new_cc : R.drawable.ic_letter_outgoing_new));
                    break;
                case INTERNAL:
                    typeIconResId = item.hasBeenRead ? (item.hasBeenForwarded ? (item.isCc ? R.drawable.ic_letter_internal_forwarded_old_cc : R.drawable.ic_letter_internal_forwarded_old) : (item.isCc ? R.drawable.ic_letter_internal_old_cc : R.drawable.ic_letter_internal_old)) : (item.hasBeenForwarded ? (item.isCc ? R.drawable.ic_letter_internal_forwarded_new_cc : R.drawable.ic_letter_internal_forwarded_new) : (item.isCc ? R.drawable.ic_letter_internal_new_cc : R.drawable.ic_letter_internal_new));
                    break;
            }
        }
        typeIcon.setImageResource(typeIconResId);

        // Transparent clears the state icon when the letter is neither deleted nor terminated, and
        // the two flags together use the combined icon.
        int stateResId = android.R.color.transparent;
        if (item.deleted && item.terminated) {
            stateResId = R.drawable.ic_letter_deleted_terminated;
        } else if (item.deleted) {
            stateResId = R.drawable.ic_letter_deleted;
        } else if (item.terminated) {
            stateResId = R.drawable.ic_letter_terminated;
        }
        stateIcon.setImageResource(stateResId);

        // priorityView's background colour is looked up in the configuration by priorityId.
        priorityView.setBackgroundColor(configuration.getPriorityColor(item.priorityId));
    }
}
