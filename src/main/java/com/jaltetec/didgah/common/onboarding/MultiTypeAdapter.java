/*
 * Backs a RecyclerView with one of four row kinds, fixed at construction by viewType: onboarding
 * items (0), forward receiver groups from a LetterForwardReceiversFragment (1), tracking status
 * titles from a TrackingStatusDialog (2), and bottom sheet actions from a BottomSheetFragment (any
 * other value). The data field holds either the item list or the owning fragment.
 * onCreateViewHolder, onBindViewHolder and getItemCount each switch on the same viewType and cast
 * data to match, so the object passed in must suit the chosen kind. The viewType parameter of
 * onCreateViewHolder is not consulted, so every row of one adapter gets the same layout.
 */
package com.jaltetec.didgah.common.onboarding;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLogger;

import app.callbacks.ClickDispatcher;

import app.correspondence.click.ClickActionListener;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;

import forwarding.ForwardRecipientInfo;
import forwarding.PlaceholderViewHolder;
import forwarding.ReceiverClickListener;
import forwarding.ReceiverViewHolder;
import forwarding.TrackingStatusDialog;

import app.filepicker.BottomSheetFragment;
import app.filepicker.BottomSheetItem;
import app.filepicker.BottomSheetViewHolder;

import java.util.ArrayList;
import java.util.List;

import util.MessageUtils;

import r3.CommonLayouts;

import calendar.CalendarType;
import date.DateConversionException;
import date.DateFormatter;

import correspondence.recipient.RecipientType;

import x3.ListItemOnBoardingBinding;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Selects the row kind for all three adapter methods; the list constructor fixes it at 0, the
     * other constructor takes it from the caller.
     */
    public final int viewType;
    /**
     * Either the List<OnBoardingItem> for kind 0 or a Fragment whose fields supply the rows; it is
     * cast on every use, so a mismatched object throws ClassCastException at create, bind or count
     * time.
     */
    public final Object data;

    /**
     * hides the text view and its related views when the text is empty
     */
    public static void updateVisibility(TextView textView, View primaryImage, View secondaryImage)
    {
        // Emptiness is judged by character count, so text made only of spaces still counts as
        // shown; one flag drives every view, keeping the icon and optional label in step with the
        // text.
        final boolean isEmpty = textView.length() == 0;
        textView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        primaryImage.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        if(secondaryImage != null)
        {
            secondaryImage.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Always selects the onboarding row kind; getItemCount yields 0 when MessageUtils.isEmpty
     * reports this list empty.
     */
    public MultiTypeAdapter(List<OnBoardingItem> items)
    {
        this.viewType = 0;
        this.data = items;
    }

    /**
     * The fragment must match the kind: LetterForwardReceiversFragment for 1, TrackingStatusDialog
     * for 2, BottomSheetFragment for any other value; with 0 the fragment would later be cast to a
     * List.
     */
    public MultiTypeAdapter(int viewType, Fragment fragment)
    {
        this.viewType = viewType;
        this.data = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return switch (this.viewType)
        {
            case 0 -> {
                // The binding object is kept in the holder so onBindViewHolder can assign the item
                // directly.
                ListItemOnBoardingBinding binding = ListItemOnBoardingBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                yield new OnBoardingItemViewHolder(binding);
            }

            case 1 -> {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_forward_receiver, parent, false);

                // Receiver row views are looked up once and cached in the holder; field names
                // differ from the ids: nameText is the To line, emailText CC, departmentText BCC,
                // statusText the description, dateText the priority and removeLabel the deadline.
                ReceiverViewHolder receiverViewHolder = new ReceiverViewHolder(view);

                receiverViewHolder.iconImage = view.findViewById(R.id.list_item_forward_receiver__image_view_attachments);
                receiverViewHolder.nameText = view.findViewById(R.id.list_item_forward_receiver__text_view_receiver_to);
                receiverViewHolder.emailText = view.findViewById(R.id.list_item_forward_receiver__text_view_receiver_cc);
                receiverViewHolder.departmentText = view.findViewById(R.id.list_item_forward_receiver__text_view_receiver_bcc);

                receiverViewHolder.statusText = view.findViewById(R.id.list_item_forward_receiver__text_view_description);
                receiverViewHolder.dateText = view.findViewById(R.id.list_item_forward_receiver__text_view_priority);

                receiverViewHolder.removeLabel = view.findViewById(R.id.list_item_forward_receiver__text_view_deadline);

                receiverViewHolder.removeButton = view.findViewById(R.id.list_item_forward_receiver__button_remove);
                yield receiverViewHolder;
            }
            case 2 -> {
                // The dialog's activity supplies the inflater, and the inflated root is later
                // bound as a TextView.
                TrackingStatusDialog dialogFragment = (TrackingStatusDialog) data;
                View dialogView = LayoutInflater.from(dialogFragment.getActivity())
                        .inflate(R.layout.list_item_tracking_status, parent, false);
                yield new PlaceholderViewHolder(dialogView);
            }

            default -> {
                BottomSheetFragment fragment = (BottomSheetFragment) data;
                // A grid layout is used when the sheet has more than one column, e.g.
                // numberOfColumns 3 picks list_item_action_grid while 1 picks
                // list_item_action_list.
                View view = LayoutInflater.from(fragment.getContext())
                        .inflate(fragment.numberOfColumns > 1 ? CommonLayouts.list_item_action_grid : CommonLayouts.list_item_action_list, parent,
                                false);
                yield new BottomSheetViewHolder(fragment, view);
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch (viewType)
        {
            case 0 -> {
                OnBoardingItemViewHolder onBoardingItemViewHolder = (OnBoardingItemViewHolder) holder;

                // The item field is assigned directly rather than through a setter, so the dirty
                // flag is set by hand under the binding's lock, then a property change and rebind
                // are requested before executePendingBindings applies them at once.
                OnBoardingItem item = ((List<OnBoardingItem>) data).get(position);
                ListItemOnBoardingBinding binding = onBoardingItemViewHolder.binding;
                binding.item = item;
                synchronized (binding)
                {
                    binding.dirtyFlags |= 1L;
                }
                binding.notifyPropertyChanged();
                binding.requestRebind();

                // Links in the description are clickable only when the item enables them; null
                // clears any movement method left over from a recycled row.
                final MovementMethod linkMovementMethod = item.linkEnabled ? LinkMovementMethod.getInstance() : null;
                onBoardingItemViewHolder.binding.descriptionText.setMovementMethod(linkMovementMethod);
                onBoardingItemViewHolder.binding.executePendingBindings();
            }

            case 1 -> {
                ReceiverViewHolder receiverViewHolder = (ReceiverViewHolder) holder;
                LetterForwardReceiversFragment receiversFragment = (LetterForwardReceiversFragment) this.data;
                ArrayList<ForwardRecipientInfo> receiverInfos = receiversFragment.receiverGroups;
                // The row index comes from the holder's current adapter position rather than the
                // position argument, and indexes receiverGroups directly.
                int index = receiverViewHolder.getBindingAdapterPosition();

                Button removeButton = receiverViewHolder.removeButton;
                TextView deadlineText = receiverViewHolder.removeLabel;
                TextView descriptionText = receiverViewHolder.statusText;
                TextView departmentText = receiverViewHolder.departmentText;
                TextView emailText = receiverViewHolder.emailText;
                TextView nameText = receiverViewHolder.nameText;
                View itemView = receiverViewHolder.itemView;

                ForwardRecipientInfo _info = receiverInfos.get(index);
                ArrayList receivers = _info.receivers;
                long deadline = _info.deadline;
                boolean userCanRemove = _info.userAdded;

                // With an empty receiver list no text, alpha or listener is updated, so a recycled
                // holder keeps its earlier contents; the visibility pass below still runs on
                // whatever text is there.
                if (!receivers.isEmpty())
                {
                    receiverViewHolder.iconImage.setVisibility(MessageUtils.isEmpty(_info.files) ? View.GONE : View.VISIBLE);
                    nameText.setText(LetterForwardReceiversFragment.joinNamesByType(receiversFragment, receivers, RecipientType.TO));
                    emailText.setText(LetterForwardReceiversFragment.joinNamesByType(receiversFragment, receivers, RecipientType.CC));
                    departmentText.setText(LetterForwardReceiversFragment.joinNamesByType(receiversFragment, receivers, RecipientType.BCC));
                    // The description line shows the forward's description.
                    descriptionText.setText(_info.description);
                    // The priority line shows the priority's title, or is cleared when the group
                    // has no priority.
                    receiverViewHolder.dateText.setText(_info.priority != null ? _info.priority.title : null);
                    // A deadline of zero or less means none, and the deadline text is then
                    // cleared.
                    if (deadline > 0)
                    {
                        try
                        {
                            // Deadlines are formatted in the Jalali calendar; on a
                            // DateConversionException the error is logged and the deadline text is
                            // left as it was.
                            String formattedTime = DateFormatter.getInstance(CalendarType.JALALI).format(deadline);
                            deadlineText.setText(formattedTime);
                        }
                        catch (DateConversionException exp)
                        {
                            AppLogger.getInstance().error("LetterForwardReceiversFragment.onBindViewHolder", exp);
                        }
                    }
                    else
                    {
                        deadlineText.setText(null);
                    }
                    // Rows the user did not add are drawn at half opacity and offer neither the
                    // remove button nor a row click.
                    itemView.setAlpha(userCanRemove ? 1F : 0.5F);
                    removeButton.setVisibility(userCanRemove ? View.VISIBLE : View.GONE);

                    if (userCanRemove)
                    {
                        // The same listener class is given code 0 for the remove button and code 1
                        // for the whole row.
                        removeButton.setOnClickListener(new ReceiverClickListener(this, receiverViewHolder, 0));
                        itemView.setOnClickListener(new ReceiverClickListener(this, receiverViewHolder, 1));
                    }
                    else
                    {
                        // Clearing both listeners stops a recycled holder from keeping the
                        // handlers of an earlier removable row.
                        removeButton.setOnClickListener(null);
                        itemView.setOnClickListener(null);
                    }
                }

                // Each text line hides together with its icon, and its label when given, once its
                // text is empty; e.g. an empty CC text hides the CC line and the CC icon.
                updateVisibility(nameText, itemView.findViewById(R.id.list_item_forward_receiver__image_view_sender_to), null);
                updateVisibility(emailText, itemView.findViewById(R.id.list_item_forward_receiver__image_view_sender_cc), null);
                updateVisibility(departmentText,
                        itemView.findViewById(R.id.list_item_forward_receiver__image_view_sender_bcc), null);

                updateVisibility(descriptionText,
                        itemView.findViewById(R.id.list_item_forward_receiver__image_view_description),
                        itemView.findViewById(R.id.list_item_forward_receiver_text_view_label_description));
                updateVisibility(deadlineText,
                        itemView.findViewById(R.id.list_item_history_info__image_view_time),
                        itemView.findViewById(R.id.list_item_forward_receiver_text_view_label_time));
            }

            case 2 -> {
                final String[] statusTitles = ((TrackingStatusDialog) data).statusTitles;
                ((TextView) holder.itemView).setText(statusTitles[position]);
                // The shared click listener receives code 4 along with this adapter and the
                // holder.
                holder.itemView.setOnClickListener(new ClickActionListener(4, this, holder));
            }

            default -> {
                BottomSheetViewHolder bottomSheetViewHolder = (BottomSheetViewHolder) holder;
                BottomSheetItem bottomSheetItem = ((BottomSheetFragment) this.data).items.get(position);

                bottomSheetViewHolder.iconImage.setImageResource(bottomSheetItem.iconRes);
                bottomSheetViewHolder.titleText.setText(bottomSheetItem.titleRes);
                // The bottom sheet row click goes through ClickDispatcher with code 8 and the
                // holder.
                bottomSheetViewHolder.itemView.setOnClickListener(new ClickDispatcher(8, bottomSheetViewHolder));
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Each kind counts its own source; a null status array or null action list counts as zero
        // rows, while receiverGroups is read without a null check.
        return switch (viewType)
        {
            case 0 -> {
                final List<OnBoardingItem> items = (List<OnBoardingItem>) this.data;
                yield MessageUtils.isEmpty(items) ? 0 : items.size();
            }

            case 1 -> {
                LetterForwardReceiversFragment letterReceiversFragment = (LetterForwardReceiversFragment) data;
                yield letterReceiversFragment.receiverGroups.size();
            }

            case 2 -> {
                final String[] statusTitles = ((TrackingStatusDialog) data).statusTitles;
                yield statusTitles != null ? statusTitles.length : 0;
            }

            default -> {
                final ArrayList<BottomSheetItem> actions = ((BottomSheetFragment) this.data).items;
                yield actions != null ? actions.size() : 0;
            }
        };
    }
}
