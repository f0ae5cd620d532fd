/*
 * Hosts a screen for composing one forward entry: To, Cc and Bcc receivers, a description, a
 * priority, an optional deadline and attachments. Loading starts in onViewCreated through
 * loadData, which fetches the correspondence configuration with loadCallback and later calls
 * updateView to fill and reveal the form once configuration and sendOptions are set. When an
 * existing entry is being edited, updateView copies its receivers and values into the views on the
 * first pass only. The two menu items run buildForwardRequest and pass its result to addReceiver,
 * which checks the new receivers against those already chosen, may show a conflict dialog, and
 * otherwise writes the entry into the receivers list fragment and pops this panel off the back
 * stack. Results from token pickers, speech input and file pickers come back through
 * onActivityResult.
 */
package com.jaltetec.didgah.correspondence.letter.forward;

import app.callbacks.FragmentCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.FileType;

import app.network.FileSelection;

import app.correspondence.click.TagSelectionHandler;
import app.correspondence.click.ClickActionListener;

import app.correspondence.draft.PermissionRequestCallback;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.CustomEditText;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import forwarding.FileInterface;
import forwarding.ForwardRecipientInfo;
import forwarding.ForwardClickListener;
import forwarding.ForwardDeferredAction;
import forwarding.LetterConfiguration;
import forwarding.ReceiverConfirmListener;
import forwarding.RepetitiveReceiversListener;

import app.filepicker.AddFileBottomSheet;
import app.filepicker.AlertDialogFragment;
import widget.CustomEditTextHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import util.MessageUtils;

import datepicker.DatePickerListener;
import datepicker.DatePickerFragment;

import date.DateFormatter;
import date.DateConversionException;

import app.documentmanager.config.DocumentManagerConfig;

import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.GroupRecipientChip;
import correspondence.recipient.RecipientChip;
import correspondence.recipient.RecipientType;
import correspondence.recipient.StaffRecipientChip;

import app.errordialog.CorrespondenceErrorDialog;

import app.log.AppLogger;

/**
 * Form state is kept in public fields; the helper listeners and deferred actions created here are
 * given this instance as an argument.
 */
public class LetterForwardFragment extends PermissionFragment implements DatePickerListener, CustomEditTextHandler {

    private static final String TAG = "LetterForwardFragment";

    public String allowedFileExtensionList = null;
    public String notAllowedFileExtensionList = null;
    public String fileSizeLimit = null;

    /**
     * Read from the arguments under key_staff_id; while it is null, loadData returns without
     * loading anything.
     */
    public String staffId;
    /**
     * Read from key_request_code; addReceiver appends the new entry to the list fragment when it
     * is 5 and replaces the entry at removedIndex when it is 8.
     */
    public int requestCode;

    /**
     * Both this and sendOptions must be set, and this must hold at least one priority, before
     * updateView will show the form; otherwise updateView logs a warning, shows a toast and
     * finishes the activity.
     */
    public CorrespondenceConfiguration configuration;
    /**
     * Its forwardAllowed flag makes the description required in buildForwardRequest, and its
     * printAllowed flag decides whether the Bcc row is shown.
     */
    public LetterConfiguration sendOptions;
    /**
     * Set at the end of the first complete updateView; before that, loadData fetches the
     * configuration instead of redrawing, and updateView picks the first priority and copies
     * editingReceiver into the views.
     */
    public boolean initialized;
    /**
     * True from onViewCreated until updateView completes; while it is true, an initialized
     * fragment redraws on loadData without consulting isContentReady.
     */
    public boolean loading;
    public DocumentManagerConfig appCache;
    /**
     * The entry being edited, read from key_editing_receiver; null when a new entry is being
     * added.
     */
    public ForwardRecipientInfo editingReceiver;
    /**
     * One list handed to all three token views through setSharedTokens, so they work on a single
     * selection; loadData empties it before each configuration fetch.
     */
    public final ArrayList<RecipientChip> selectedTokens = new ArrayList<>();

    public View contentView;
    public CircularProgressIndicator progressBar;

    public TokenCompleteTextView toTokenView;
    public TokenCompleteTextView ccTokenView;
    public TokenCompleteTextView bccTokenView;
    public ImageView bccImageView;
    public View bccDividerView;
    public CustomEditText descriptionEditText;
    public TextView priorityTextView;
    public TextView deadlineTextView;
    public Button deleteButton;
    public ImageButton addHotKeyButton;
    public ImageView attachmentsImageView;
    public FileRecyclerView attachmentsRecyclerView;
    public Button addAttachmentButton;
    /**
     * Starts as the first configured priority and is replaced by the edited entry's priority; it
     * goes into each ForwardRecipientInfo built here.
     */
    public Priority priority;
    /**
     * Position of the edited entry's priority within configuration.priorities, or -1 when indexOf
     * finds no match.
     */
    public int priorityIndex;
    /**
     * Chosen deadline in epoch milliseconds; -1 means none, and updateView displays it only when
     * it is above zero.
     */
    public long deadlineMillis = -1;

    public final FragmentCallback loadCallback = new FragmentCallback(4, this);

    public final CorrespondenceErrorDialog fileSelector = new CorrespondenceErrorDialog();

    /**
     * Created once by updateView, either empty or from the edited entry's files, then passed to
     * the file adapter and to each ForwardRecipientInfo built here.
     */
    public ArrayList attachments;

    public final PermissionRequestCallback clickListener = new PermissionRequestCallback(this, 1);

    public final FileInterface attachmentListener = new FileInterface(this);

    public AddFileBottomSheet attachmentHelper;

    /**
     * Passed to AddFileBottomSheet.collectPickedFiles along with each file-pick result.
     */
    public Uri attachmentUri;

    /**
     * When its type is FileType.ATTACHMENT, its position is where picked files are inserted into
     * the attachment list; otherwise they go in at index 0.
     */
    public FileSelection fileToken;

    public final TagSelectionHandler tokenChangeListener = new TagSelectionHandler(3, this);

    /**
     * Recomputed in updateView as whether the attachment list holds any file.
     */
    public boolean hasAttachments;

    /**
     * The To, Cc and Bcc texts as first shown, kept to tell later whether the receiver was edited.
     */
    public String initialToText;
    public String initialCcText;
    public String initialBccText;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets this fragment contribute the receiver menu inflated in onCreateOptionsMenu.
        setHasOptionsMenu(true);

        // Keeps this instance, with its loaded configuration and form fields, across activity
        // recreation; onViewCreated depends on that by loading only when there is no saved state.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_letter_forward, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        ((BaseActivity) requireActivity()).ignoreBackConfirmation = false;

        // Marks a load in progress, so a later loadData on an initialized fragment redraws without
        // checking isContentReady.
        loading = true;

        // get views
        contentView = view.findViewById(R.id.fragment_letter_forward__content);
        progressBar = view.findViewById(R.id.fragment_letter_forward__progress_bar);
        toTokenView = contentView.findViewById(R.id.fragment_letter_forward__chips_to);
        ccTokenView = contentView.findViewById(R.id.fragment_letter_forward__chips_cc);
        bccTokenView = contentView.findViewById(R.id.fragment_letter_forward__chips_bcc);
        bccImageView = contentView.findViewById(R.id.fragment_letter_forward__image_view_bcc);
        bccDividerView = contentView.findViewById(R.id.fragment_letter_forward__view_divider_bcc);
        descriptionEditText = contentView.findViewById(R.id.fragment_letter_forward__edit_text_description);
        priorityTextView = contentView.findViewById(R.id.fragment_letter_forward__text_view_priority);
        deadlineTextView = contentView.findViewById(R.id.fragment_letter_forward__text_view_deadline);
        deleteButton = contentView.findViewById(R.id.fragment_letter_forward__button_delete);
        addHotKeyButton = contentView.findViewById(R.id.fragment_letter_forward__image_button_add_hot_key);
        attachmentsImageView = contentView.findViewById(R.id.fragment_letter_forward__image_view_attachments);
        attachmentsRecyclerView = contentView.findViewById(R.id.fragment_letter_forward__file_recycler_view_attachments);
        addAttachmentButton = contentView.findViewById(R.id.fragment_letter_forward__button_add_attachment);

        // Arguments are optional; without them staffId stays null and loadData does nothing.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            staffId = arguments.getString("key_staff_id");
            requestCode = arguments.getInt("key_request_code");
            editingReceiver = (ForwardRecipientInfo) arguments.getSerializable("key_editing_receiver");
            fileToken = (FileSelection) arguments.getSerializable("key_file_token");
        }

        appCache = DocumentManagerConfig.forVersion(requireActivity().getApplication());

        // With saved state the retained fields are still filled, so no new fetch is started here.
        if (savedInstanceState == null) {
            loadData();
        }

        requireActivity().setTitle(R.string.fragment_letter_forward__title);

        fileSelector.updateErrorDialogListeners(getActivity());
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // receivers picked for one of the token views
        if (requestCode == TokenCompleteTextView.SELECT_TOKEN_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            //noinspection unchecked
            final ArrayList<RecipientChip> tokens = (ArrayList<RecipientChip>) data.getSerializableExtra("selected_tokens");
            // Only an OK result carrying data is handled; the view_id extra chooses which token
            // view gets the list, and an id matching none of the three, including the -1 default,
            // changes nothing.
            final int viewId = data.getIntExtra("view_id", -1);
            if (viewId == toTokenView.getId())
                toTokenView.replaceTokens(tokens);
            else if (viewId == ccTokenView.getId())
                ccTokenView.replaceTokens(tokens);
            else if (viewId == bccTokenView.getId())
                bccTokenView.replaceTokens(tokens);
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Request 1001 carries a speech result, which is appended to the description.
            descriptionEditText.appendSpeechResult(data);
        } else if (resultCode == Activity.RESULT_OK &&
                (requestCode == 500 ||
                        requestCode == 501 ||
                        requestCode == 502 ||
                        requestCode == 503)) {

            // files picked for the attachments
            final AddFileBottomSheet attachmentHelper = this.attachmentHelper;
            // Request codes 500 to 503 are the file picks handled here; the picked files are
            // gathered using the helper's authority suffix, allowed and disallowed extension lists
            // and host.
            final ArrayList filesToAdd = AddFileBottomSheet.collectPickedFiles(
                    getActivity(), requestCode, data, attachmentUri,
                    attachmentHelper.authoritySuffix, attachmentHelper.allowedExtensions, attachmentHelper.disallowedExtensions,
                    attachmentHelper.host);

            final FileSelection fileToken = this.fileToken;
            // For example, a fileToken of type ATTACHMENT at position 3 inserts the picked files
            // at index 3, while a missing token or one of another type inserts them at the front.
            final int insertPosition =
                    fileToken != null && fileToken.type == FileType.ATTACHMENT ? fileToken.position : 0;
            attachmentsRecyclerView.addFiles(insertPosition, filesToAdd);
        }
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_letter_forward, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Both items build the request with its checks on and allow repeated receivers with
        // confirmation; only the second also asks addReceiver to submit after the update.
        if (item.getItemId() == R.id.menu_fragment_letter_forward__item_add_receiver) {
            addReceiver(buildForwardRequest(true), false, true);
            return true;
        } else if (item.getItemId() == R.id.menu_fragment_letter_forward__item_add_receiver_and_forward) {
            addReceiver(buildForwardRequest(true), true, true);
            return true;
        }

        // Any other item is reported as handled as well.
        return true;
    }

    @Override
    public final void onPermissionsRequested(int requestCode, String[] permissions) {

        // Only request 504 starts voice recording, and only when an attachment helper exists.
        if (attachmentHelper != null && requestCode == 504) {
            attachmentHelper.startVoiceRecording();
        }
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    @Override
    public final void onDateSet(DatePickerFragment datePicker, int year, int month, int dayOfMonth) {

        // Ignored once the fragment is detached.
        if (getActivity() == null)
            return;

        // Only year, month and day are set, so the time of day stays at the current time, since
        // Calendar.getInstance starts from now.
        final Calendar deadline = Calendar.getInstance(TimeZone.getDefault());
        deadline.set(year, month, dayOfMonth);

        // compare whole days only
        if (deadline.getTimeInMillis() / 86400000L
                < System.currentTimeMillis() / 86400000L) {
            // Dividing by 86,400,000 gives whole days since the epoch: a deadline at 172,900,000
            // ms is day 2 and a current time of 200,000,000 ms is also day 2, so a deadline on the
            // same day is accepted, while day 1 against day 2 shows this toast and keeps the old
            // deadline.
            Toast.makeText(getActivity(),
                    R.string.fragment_letter_forward__past_deadline, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The deadline is stored first and set back to -1 if it cannot be formatted for the
        // current calendarType, so here a value that could not be shown is not kept.
        deadlineMillis = deadline.getTimeInMillis();
        try {
            final DateFormatter dateFormatter = DateFormatter.getInstance(super.calendarType);
            deadlineTextView.setText(dateFormatter.format(deadlineMillis));
            // The delete button appears only after a deadline has been shown.
            deleteButton.setVisibility(View.VISIBLE);
        } catch (DateConversionException e) {
            AppLogger.getInstance().error(TAG + ".onDateSet()", e);
            deadlineMillis = -1;
        }
    }

    /**
     * Works in two phases: before initialization it clears selectedTokens and asks
     * CorrespondenceConfiguration to fetch, reporting to loadCallback; afterwards it calls
     * updateView when loading is still true, or when an activity is attached and isContentReady
     * returns true, since && binds tighter than ||.
     */
    public final void loadData() {
        if (staffId == null)
            return;
        if (!initialized) {
            selectedTokens.clear();
            // With no activity attached nothing is fetched and the fragment stays uninitialized.
            if (getActivity() != null)
                CorrespondenceConfiguration.fetchConfiguration(0, getActivity(), getActivity().getApplication(),
                        appCache, loadCallback);
        } else if (loading || getActivity() != null && isContentReady())
            updateView();
    }

    /**
     * Reads the form into a new ForwardRecipientInfo, or returns null when detached or when a
     * check fails. Receivers are gathered in To, Cc, Bcc order, each chip's type overwritten by
     * collectReceivers. With checkRequirements, an empty receiver list, or a blank description
     * while sendOptions.forwardAllowed is set, shows a toast and returns null; otherwise every
     * chip gets hasType set. Example: one To chip with an empty description and forwardAllowed
     * false passes and yields a one-item list.
     */
    public final ForwardRecipientInfo buildForwardRequest(boolean checkRequirements) {
        if (getActivity() == null)
            return null;
        final ArrayList<RecipientChip> receivers = new ArrayList<>();
        collectReceivers(receivers, toTokenView, RecipientType.TO);
        collectReceivers(receivers, ccTokenView, RecipientType.CC);
        collectReceivers(receivers, bccTokenView, RecipientType.BCC);
        if (checkRequirements) {
            if (receivers.isEmpty()) {
                Toast.makeText(getActivity(), R.string.fragment_letter_forward__no_receiver_selected,
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            if (sendOptions.forwardAllowed && descriptionEditText.getStringText().trim().isEmpty()) {
                Toast.makeText(getActivity(), R.string.fragment_letter_forward__empty_description,
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            // Set only after both checks pass, so a failed check leaves hasType as it was.
            for (RecipientChip chip : receivers)
                chip.hasType = true;
        }
        // The raw texts of the three token views go in beside the chip list, together with the
        // current priority, deadlineMillis (-1 for none) and the attachment list.
        return new ForwardRecipientInfo(receivers,
                toTokenView.getText().toString(),
                ccTokenView.getText().toString(),
                bccTokenView.getText().toString(),
                descriptionEditText.getStringText(),
                priority,
                deadlineMillis,
                true,
                attachments);
    }

    /**
     * Checks newReceivers against the receivers already chosen, passed in key_selected_receivers,
     * then either shows one dialog and stops, or writes the entry into the receivers list fragment
     * and closes this panel. An earlier receiver whose chip is visible produces a not-allowed
     * conflict; a hidden one produces an allowed repeat. A null request returns right after the
     * keyboard is hidden.
     */
    public final void addReceiver(@Nullable final ForwardRecipientInfo newReceivers, final boolean submitAfterUpdate,
                                  final boolean allowRepetitive) {
        MessageUtils.hideKeyboard(getActivity());

        if (newReceivers == null)
            return;

        // true when a dialog about conflicting receivers has been shown
        boolean cannotUpdateReceivers = false;
        if (getActivity() != null) {
            final Bundle arguments = getArguments();
            @SuppressWarnings("unchecked") final ArrayList<RecipientChip> allReceivers = arguments != null
                    ? (ArrayList<RecipientChip>) arguments.getSerializable("key_selected_receivers")
                    : null;

            // With no earlier receivers there is nothing to conflict with, and the entry is
            // written directly.
            if (allReceivers != null && !allReceivers.isEmpty()) {
                // receivers that are conflicting and user can add them to list
                final ArrayList<RecipientChip> allowedReceivers = new ArrayList<>();
                // receivers that are conflicting and user can't add them to list
                final ArrayList<RecipientChip> notAllowedReceivers = new ArrayList<>();

                // group chips with conflicting receivers in them
                final HashSet<GroupRecipientChip> groupsWithConflictingReceivers = new HashSet<>();

                // true when at least one new receiver is not fully blocked
                boolean canAddSomeReceivers = false;

                // Each message starts with a newline and each name adds another, so two conflicts
                // A and B give the heading, a blank line, then A and B on their own lines.
                final StringBuilder allowedMessage = new StringBuilder("\n");
                final StringBuilder notAllowedMessage = new StringBuilder("\n");

                // Each new receiver is marked hasType before it is compared.
                for (final Object receiverItem : newReceivers.receivers) {
                    final RecipientChip newReceiver = (RecipientChip) receiverItem;
                    newReceiver.hasType = true;
                    // For a staff receiver this list stays empty; for a group it holds the members
                    // from applyTypeToMembers, and if that throws it stays empty, which later
                    // counts the group as blocked.
                    List<?> receiversToAdd = new ArrayList<>();

                    if (newReceiver.isGroup()) {
                        try {
                            receiversToAdd = ((GroupRecipientChip) newReceiver).applyTypeToMembers();
                        } catch (Exception ignored) {
                        }
                    }

                    boolean conflictsFound = false;

                    // Each earlier receiver is also marked hasType; it is compared by equals
                    // first, then by membership when both have the same type.
                    for (RecipientChip chip : allReceivers) {
                        chip.hasType = true;
                        // An exact match empties the members still to add; a group's subtitle uses
                        // the group conflict text, while a staff receiver's subtitle is just its
                        // title.
                        if (newReceiver.equals(chip)) {
                            receiversToAdd.clear();

                            // receiver and previous receiver are same
                            if (newReceiver.isGroup()) {
                                newReceiver.subtitle = getString(R.string.fragment_letter_forward_receivers__group_conflict_title,
                                        newReceiver.title);
                            } else
                                newReceiver.subtitle = newReceiver.title;

                            // check last receiver visibility
                            if (chip.visible) {
                                notAllowedMessage.append("\n");
                                notAllowedMessage.append(newReceiver.subtitle);
                                // A visible earlier receiver blocks the new one.
                                notAllowedReceivers.add(newReceiver);
                                conflictsFound = true;
                            } else {
                                allowedMessage.append("\n");
                                allowedMessage.append(newReceiver.subtitle);
                                // A hidden earlier receiver can be repeated after confirmation.
                                allowedReceivers.add(newReceiver);
                            }
                        } else if (newReceiver.type == chip.type) {
                            // two receivers with same types
                            if (newReceiver.isGroup()) {
                                // receiver is a group
                                if (chip.isGroup()) {

                                    // Both are groups: members found in both become conflicts,
                                    // each with a subtitle naming the member and the new group.
                                    final GroupRecipientChip receiver = (GroupRecipientChip) newReceiver;
                                    final Context context = getActivity();
                                    final GroupRecipientChip previousReceiver = (GroupRecipientChip) chip;

                                    // Stays null when either member list is null or empty, or when
                                    // reading them throws; then no conflict is recorded for this
                                    // pair.
                                    ArrayList<StaffRecipientChip> sameReceivers = null;
                                    try {
                                        List<?> members = receiver.getMembers();
                                        List<?> previousMembers = previousReceiver.getMembers();

                                        if (members != null && !((ArrayList<?>) members).isEmpty() && previousMembers != null && !((ArrayList<?>) previousMembers).isEmpty()) {
                                            sameReceivers = new ArrayList<>();
                                            for (Object receiverMember : (ArrayList<?>) members) {
                                                // hasType is cleared for the contains check and
                                                // restored after it, so each member is compared with
                                                // hasType false and keeps its own value afterwards.
                                                boolean hasTypeBefore = ((StaffRecipientChip) receiverMember).hasType;
                                                ((StaffRecipientChip) receiverMember).hasType = false;
                                                if (((ArrayList<?>) previousMembers).contains(receiverMember)) {
                                                    ((StaffRecipientChip) receiverMember).subtitle =
                                                            context.getString(
                                                                    R.string.fragment_letter_forward_receivers__receiver_in_group_conflict_title,
                                                                    ((ChipItem) receiverMember).getTitle(),
                                                                    receiver.title);
                                                    sameReceivers.add((StaffRecipientChip) receiverMember);
                                                }
                                                ((StaffRecipientChip) receiverMember).hasType = hasTypeBefore;
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        sameReceivers = null;
                                    }

                                    // two receivers are same, remove receiver from stack
                                    if (sameReceivers != null && !sameReceivers.isEmpty()) {

                                        // Visible: the shared members are taken out of the members
                                        // to add, listed as not allowed, and the new group is
                                        // recorded for RepetitiveReceiversListener.
                                        if (chip.visible) {
                                            for (RecipientChip findSameMember : sameReceivers) {
                                                notAllowedMessage.append("\n");
                                                notAllowedMessage.append(findSameMember.subtitle);
                                                // hasType is set on each shared member here, after
                                                // the restore above.
                                                findSameMember.hasType = true;
                                            }
                                            receiversToAdd.removeAll(sameReceivers);

                                            // add last receiver to dialog receivers list
                                            notAllowedReceivers.addAll(sameReceivers);
                                            groupsWithConflictingReceivers.add(receiver);
                                        } else {
                                            for (RecipientChip findSameMember : sameReceivers) {
                                                allowedMessage.append("\n");
                                                allowedMessage.append(findSameMember.subtitle);
                                                findSameMember.hasType = true;
                                            }
                                            // Hidden: the shared members are only listed as
                                            // allowed repeats and stay among the members to add.
                                            allowedReceivers.addAll(sameReceivers);
                                        }
                                    }
                                } else {

                                    // New group against an earlier staff receiver of the same
                                    // type: a conflict arises when the group contains that staff
                                    // member, and the subtitle is set on the earlier chip.
                                    final GroupRecipientChip newReceiverGroup = (GroupRecipientChip) newReceiver;
                                    final StaffRecipientChip previousReceiverMember = (StaffRecipientChip) chip;

                                    // check if last receiver contained by current group
                                    if (newReceiverGroup.containsMember(previousReceiverMember)) {
                                        previousReceiverMember.subtitle =
                                                getString(R.string.fragment_letter_forward_receivers__receiver_in_group_conflict_title,
                                                        previousReceiverMember.title, newReceiver.title);

                                        if (chip.visible) {
                                            // remove receiver from stack
                                            receiversToAdd.remove(previousReceiverMember);

                                            notAllowedMessage.append("\n");
                                            notAllowedMessage.append(previousReceiverMember.subtitle);
                                            notAllowedReceivers.add(previousReceiverMember);
                                            groupsWithConflictingReceivers.add(newReceiverGroup);
                                        } else {
                                            allowedMessage.append("\n");
                                            allowedMessage.append(previousReceiverMember.subtitle);
                                            allowedReceivers.add(previousReceiverMember);
                                        }
                                    }
                                }
                            } else if (newReceiver instanceof StaffRecipientChip && chip.isGroup()
                                    && ((GroupRecipientChip) chip).containsMember((StaffRecipientChip) newReceiver)) {
                                // new receiver is a staff member inside a previous group
                                newReceiver.subtitle = newReceiver.title;

                                // Same visible and hidden split as an exact match; only a visible
                                // group blocks this staff receiver.
                                if (chip.visible) {
                                    notAllowedMessage.append("\n");
                                    notAllowedMessage.append(newReceiver.subtitle);
                                    notAllowedReceivers.add(newReceiver);
                                    conflictsFound = true;
                                } else {
                                    allowedMessage.append("\n");
                                    allowedMessage.append(newReceiver.subtitle);
                                    allowedReceivers.add(newReceiver);
                                }
                            }
                        }
                    }

                    // a group is blocked when none of its members is left to add
                    if (newReceiver.isGroup())
                        conflictsFound = receiversToAdd.isEmpty();

                    // For a group the flag set above is replaced: a group of three members, two of
                    // them inside a visible earlier group of the same type, keeps one member to
                    // add, so it is not blocked and canAddSomeReceivers turns true. A staff
                    // receiver counts as blocked only when a visible match was found.
                    if (!conflictsFound)
                        canAddSomeReceivers = true;
                }

                // Allowed repeats take precedence: when allowRepetitive is set and any exist, only
                // this confirmation is shown, even if not-allowed conflicts were found too;
                // ReceiverConfirmListener gets the request and submitAfterUpdate for a yes, and no
                // has no listener.
                if (allowRepetitive && !allowedReceivers.isEmpty()) {
                    final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                    alertDialogFragment.message = getString(R.string.fragment_letter_forward__dialog_allowed_repetitive_receivers_message)
                            + allowedMessage;
                    alertDialogFragment.messageRes = 0;

                    ReceiverConfirmListener allowedPositiveListener = new ReceiverConfirmListener(this,
                            newReceivers, submitAfterUpdate);
                    alertDialogFragment.positiveText = getString(R.string.yes);
                    alertDialogFragment.positiveListener = allowedPositiveListener;

                    alertDialogFragment.negativeText = getString(R.string.no);
                    alertDialogFragment.negativeListener = null;

                    alertDialogFragment.show(getActivity().getSupportFragmentManager(), "tag_dialog_allowed_receivers");
                    cannotUpdateReceivers = true;

                } else if (!notAllowedReceivers.isEmpty()) {

                    // positiveText stays null when no new receiver can be added at all, so the
                    // dialog gets only the negative text.
                    String allowedPositiveTitle = null;
                    if (canAddSomeReceivers)
                        allowedPositiveTitle = getString(R.string.fragment_letter_forward__dialog_not_allowed_repetitive_receivers_button_positive);
                    final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                    alertDialogFragment.message = getString(R.string.fragment_letter_forward__dialog_not_allowed_repetitive_receivers_message)
                            + notAllowedMessage;
                    alertDialogFragment.messageRes = 0;

                    // The listener receives the groups with conflicting members and the blocked
                    // receivers along with the request.
                    RepetitiveReceiversListener notAllowedPositiveListener =
                            new RepetitiveReceiversListener(this, groupsWithConflictingReceivers, newReceivers,
                                    notAllowedReceivers, submitAfterUpdate);
                    alertDialogFragment.positiveText = allowedPositiveTitle;
                    alertDialogFragment.positiveListener = notAllowedPositiveListener;

                    alertDialogFragment.negativeText = getString(R.string.fragment_letter_forward__dialog_not_allowed_repetitive_receivers_button_negative);
                    alertDialogFragment.negativeListener = null;

                    alertDialogFragment.show(getActivity().getSupportFragmentManager(), "tag_dialog_not_allowed_receivers");
                    // Once a dialog is shown, this call ends without writing the entry or closing
                    // the panel.
                    cannotUpdateReceivers = true;
                }
            }
        }

        // Reached when no dialog was shown: no earlier receivers, no conflicts, or only allowed
        // repeats with allowRepetitive false.
        if (!cannotUpdateReceivers && getActivity() != null) {
            // The host activity must be a LetterForwardActivity, or this cast throws.
            final FragmentActivity activity = (LetterForwardActivity) getActivity();
            final int requestCode = this.requestCode;
            final LetterForwardReceiversFragment listFragment = (LetterForwardReceiversFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_letter_forward_receivers");

            // Without the list fragment in the manager nothing is written, but the panel is still
            // popped.
            if (listFragment != null) {
                final ArrayList receivers = listFragment.receiverGroups;
                // pendingAction and submitAfterUpdate are set for any request code, while the list
                // itself changes only for 5 (append) and 8 (replace at removedIndex, keeping the
                // list length).
                listFragment.pendingAction = requestCode;
                listFragment.submitAfterUpdate = submitAfterUpdate;
                if (requestCode == 5) {
                    receivers.add(newReceivers);
                } else if (requestCode == 8) {
                    // replace the receiver being edited
                    receivers.remove(listFragment.removedIndex);
                    receivers.add(listFragment.removedIndex, newReceivers);
                }
            }

            // close this panel
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * attachments must already be set, as updateView does before calling this. An empty list hides
     * the view at once; a non-empty list whose view is not yet visible posts ForwardDeferredAction
     * to run after 200 ms, and a view already visible is left alone.
     */
    public final void updateAttachmentsVisibility() {
        if (attachments.isEmpty())
            attachmentsRecyclerView.setVisibility(View.GONE);
        else if (attachmentsRecyclerView.getVisibility() != View.VISIBLE)
            attachmentsRecyclerView.postDelayed(new ForwardDeferredAction(this, 0), 200);
    }

    /**
     * Fills the form from configuration and sendOptions and reveals it, ending by setting
     * initialized true and loading false. Steps guarded by !initialized (the default priority and
     * the copy of editingReceiver) run on the first pass only, so later calls keep what the user
     * changed; listeners and visibility are set again on every call.
     */
    public final void updateView() {
        if (getActivity() == null)
            return;
        final Configuration baseConfiguration = configuration;
        // Incomplete configuration ends the screen instead of showing a partial form.
        if (baseConfiguration == null || sendOptions == null || baseConfiguration.priorities == null || baseConfiguration.priorities.isEmpty()) {
            final String warningMessage = "Incomplete data " + configuration + ", " + sendOptions + ", " + selectedTokens;
            AppLogger.getInstance().warn(TAG + ".updateView()", warningMessage);
            Toast.makeText(getActivity(), warningMessage, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        toTokenView.setSharedTokens(selectedTokens);
        toTokenView.setTokenListener(tokenChangeListener);

        ccTokenView.setSharedTokens(selectedTokens);
        ccTokenView.setTokenListener(tokenChangeListener);

        bccTokenView.setSharedTokens(selectedTokens);
        bccTokenView.setTokenListener(tokenChangeListener);

        if (sendOptions.printAllowed) {
            bccImageView.setVisibility(View.VISIBLE);
            bccTokenView.setVisibility(View.VISIBLE);
            bccDividerView.setVisibility(View.VISIBLE);
        } else {
            bccImageView.setVisibility(View.GONE);
            bccTokenView.setVisibility(View.GONE);
            bccDividerView.setVisibility(View.GONE);
        }

        if (getActivity() != null) {
            // The hot key button appears only when the configuration lists hot keys.
            if (MessageUtils.isEmpty(configuration.hotKeys))
                addHotKeyButton.setVisibility(View.GONE);
            else {
                addHotKeyButton.setVisibility(View.VISIBLE);
                addHotKeyButton.setOnClickListener(new ForwardClickListener(this, 2));
            }
        }

        // Restores a deadline kept from an earlier pass; -1 skips this.
        if (deadlineMillis > 0) {
            try {
                final DateFormatter dateFormatter = DateFormatter.getInstance(super.calendarType);
                deadlineTextView.setText(dateFormatter.format(deadlineMillis));
                deleteButton.setVisibility(View.VISIBLE);
            } catch (DateConversionException e) {
                AppLogger.getInstance().error(TAG + ".updateView()", e);
                deadlineMillis = -1;
            }
        }
        deadlineTextView.setOnClickListener(new ForwardClickListener(this, 0));
        deleteButton.setOnClickListener(new ForwardClickListener(this, 1));

        // First pass only, so a priority picked later survives redraws; the list is known to be
        // non-empty from the check above.
        if (!initialized)
            priority = configuration.priorities.get(0);

        // Titles are kept in configuration order, so an item's index matches its index in
        // configuration.priorities.
        final String[] priorityItems = new String[configuration.priorities.size()];
        for (int index = 0; index < configuration.priorities.size(); index++)
            priorityItems[index] = configuration.priorities.get(index).title;

        // Reads singleChoiceItemLayout from the theme's alert dialog style so the priority list
        // uses the item layout of a single-choice alert dialog; the TypedArray is recycled right
        // after, and a missing attribute gives id 0.
        TypedArray a = getActivity().obtainStyledAttributes(null, androidx.appcompat.R.styleable.AlertDialog,
                R.attr.alertDialogStyle, 0);
        int layoutResId = a.getResourceId(androidx.appcompat.R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        a.recycle();
        final android.widget.ArrayAdapter dialog = new android.widget.ArrayAdapter(getActivity(),
                layoutResId, android.R.id.text1, priorityItems);

        priorityTextView.setText(priority.title);
        priorityTextView.setOnClickListener(new ClickActionListener(3, this, dialog));

        // The edited entry is copied in once: each chip goes to the token view of its type, and a
        // chip of any other type is skipped.
        if (!initialized && editingReceiver != null) {
            for (Object receiverItem : editingReceiver.receivers) {
                final RecipientChip chip = (RecipientChip) receiverItem;
                switch (chip.type) {
                    case TO:
                        toTokenView.addToken(chip);
                        break;
                    case CC:
                        ccTokenView.addToken(chip);
                        break;
                    case BCC:
                        bccTokenView.addToken(chip);
                        break;
                    default:
                        break;
                }
            }
            descriptionEditText.setText(editingReceiver.description);

            // The edited priority replaces the default; indexOf gives -1 when it is not among the
            // configured priorities.
            priority = editingReceiver.priority;
            priorityIndex = configuration.priorities.indexOf(priority);
            priorityTextView.setText(priority.title);

            // A stored deadline of zero or less means none and leaves deadlineMillis unchanged.
            if (editingReceiver.deadline > 0) {
                deadlineMillis = editingReceiver.deadline;
                try {
                    final DateFormatter deadlineDateFormatter = DateFormatter.getInstance(super.calendarType);
                    deadlineTextView.setText(deadlineDateFormatter.format(deadlineMillis));
                    deleteButton.setVisibility(View.VISIBLE);
                } catch (DateConversionException e) {
                    AppLogger.getInstance().error(TAG + ".fillViewWithEditingCard()", e);
                    deadlineMillis = -1;
                }
            }

            // Posted to the main looper, so the deferred action runs later on the main thread
            // rather than inside this call.
            new Handler(Looper.getMainLooper()).post(new ForwardDeferredAction(this, 1));
        }

        attachmentsImageView.setVisibility(View.VISIBLE);
        addAttachmentButton.setVisibility(View.VISIBLE);
        // Created only once, so attachments added on an earlier pass survive a redraw.
        if (attachments == null) {
            if (editingReceiver == null || editingReceiver.files == null)
                attachments = new ArrayList<>();
            else
                attachments = new ArrayList<>(editingReceiver.files);
        }
        attachmentsRecyclerView.setFileAdapter(attachmentListener, attachments);

        hasAttachments = !attachments.isEmpty();
        updateAttachmentsVisibility();

        addAttachmentButton.setOnClickListener(new ForwardClickListener(this, 3));

        descriptionEditText.setCustomEditTextHandler(this);

        // show the content
        contentView.setVisibility(View.VISIBLE);
        // The content appears and the progress indicator hides only after every view is
        // configured.
        progressBar.hide();

        // Set last, so a return above leaves both flags unchanged.
        initialized = true;
        loading = false;
    }

    /**
     * Appends the RecipientChip held by each token to receivers and stamps it with type, changing
     * the chip object itself; a null token list adds nothing. Each ChipItem's getData must return
     * a RecipientChip, or the cast throws.
     */
    public static void collectReceivers(final ArrayList<RecipientChip> receivers,
                                        final TokenCompleteTextView recipientTextView, final RecipientType type) {
        final List<ChipItem> chips = recipientTextView.getTokens();
        if (chips == null)
            return;
        for (ChipItem chipItem : chips) {
            final RecipientChip chip = (RecipientChip) chipItem.getData();
            chip.type = type;
            receivers.add(chip);
        }
    }
}
