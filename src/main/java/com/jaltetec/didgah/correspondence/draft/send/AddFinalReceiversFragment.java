/*
 * Edits one group of final receivers for the draft being sent. It shows To and Cc chip inputs,
 * plus a Bcc input only when the shared view model's settings allow it, and a summary text field.
 * If the fragment was opened with a RecipientList under "key_editing_receiver", that group's
 * receivers are loaded into the chip fields by receive type the first time the view is set up. On
 * submit, the chips are gathered into a new RecipientList. The list is rejected if any receiver
 * already sits in another group of the view model's formState; otherwise it overwrites the edited
 * group or is appended as a new one, and the back stack is popped.
 */
package com.jaltetec.didgah.correspondence.draft.send;

import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackPressCallback;

import binding.ViewBindingHolder;
import app.callbacks.DraftCallbackDispatcher;
import app.correspondence.click.DialogClickListener2;
import app.filepicker.AlertDialogFragment;
import app.errordialog.CorrespondenceErrorDialog;
import app.log.AppLogger;
import app.correspondence.draft.DraftReceiver;
import app.correspondence.draft.DraftViewState;
import app.correspondence.draft.ReceiveType;
import app.correspondence.draft.ReceiverChip;
import app.correspondence.draft.RecipientList;
import app.correspondence.draft.SendDraftConfiguration;
import app.correspondence.draft.SendDraftState;
import app.correspondence.draft.SendDraftViewModel;
import tasks.TokenInputSetup;
import util.MessageUtils;
import views.ViewLookup;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.common.ui.CustomEditText;
import com.jaltetec.didgah.common.ui.LabelTextView;
import com.jaltetec.didgah.correspondence.R;

import java.util.ArrayList;
import java.util.List;

public class AddFinalReceiversFragment extends BaseFragment {

    /**
     * Bundle keys under which initialized and dataChanged are saved in onSaveInstanceState and
     * read back in onViewCreated.
     */
    private static final String KEY_INITIALIZED = "key_initialized";
    private static final String KEY_DATA_CHANGED = "key_data_changed";

    public final DraftCallbackDispatcher listener = new DraftCallbackDispatcher(2, this);

    /**
     * Set once the edited group's receivers and summary have been copied into the inputs. Because
     * it is restored from the saved bundle, a recreated view does not add the same chips a second
     * time.
     */
    public boolean initialized;
    /**
     * Only saved and restored with the instance state in this class; nothing shown here sets it to
     * true.
     */
    public boolean dataChanged;

    /**
     * Activity-scoped, so it is the same instance that SendDraftActivity built with its factory
     * and that FinalReceiversFragment reads. It stays null until onViewCreated runs.
     */
    public SendDraftViewModel viewModel;
    /**
     * The group being edited, or null when a new group is being added. It is matched against
     * formState groups with equals, not identity, because the argument bundle can hand back a
     * deserialized copy.
     */
    public RecipientList mFinalReceiverInView;
    public final CorrespondenceErrorDialog helper = new CorrespondenceErrorDialog();

    /**
     * Assigned in onCreateView only after every required view has been found.
     */
    public ViewBindingHolder binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableOptionsMenu();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_add_final_receivers, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding's cast requires the layout root to be a ConstraintLayout.
        View contentView = getLayoutInflater().inflate(R.layout.fragment_add_final_receivers, null, false);

        // missingId is moved forward just before each lookup. When a lookup returns null, the
        // chain falls through with missingId still naming that view; for example, if the Cc chips
        // are absent, the exception below reports the Cc chip ID.
        int missingId = R.id.fragment_add_final_receivers__chips_final_receiver_bcc;
        TokenCompleteTextView chipsBcc = (TokenCompleteTextView) ViewLookup.findChildViewById(
                R.id.fragment_add_final_receivers__chips_final_receiver_bcc, contentView);
        if (chipsBcc != null) {
            missingId = R.id.fragment_add_final_receivers__chips_final_receiver_cc;
            TokenCompleteTextView chipsCc = (TokenCompleteTextView) ViewLookup.findChildViewById(
                    R.id.fragment_add_final_receivers__chips_final_receiver_cc, contentView);
            if (chipsCc != null) {
                missingId = R.id.fragment_add_final_receivers__chips_final_receiver_to;
                TokenCompleteTextView chipsTo = (TokenCompleteTextView) ViewLookup.findChildViewById(
                        R.id.fragment_add_final_receivers__chips_final_receiver_to, contentView);
                if (chipsTo != null) {
                    missingId = R.id.fragment_add_final_receivers__image_view_final_receiver_bcc;
                    ImageView imageBcc = (ImageView) ViewLookup.findChildViewById(
                            R.id.fragment_add_final_receivers__image_view_final_receiver_bcc, contentView);
                    if (imageBcc != null) {
                        missingId = R.id.fragment_add_final_receivers__image_view_final_receiver_cc;
                        // These image and divider views are only checked for presence; they are
                        // not kept in the binding.
                        if (ViewLookup.findChildViewById(
                                R.id.fragment_add_final_receivers__image_view_final_receiver_cc, contentView) != null) {
                            missingId = R.id.fragment_add_final_receivers__image_view__label_final_receiver_to;
                            if (ViewLookup.findChildViewById(
                                    R.id.fragment_add_final_receivers__image_view__label_final_receiver_to, contentView) != null) {
                                missingId = R.id.fragment_add_final_receivers__image_view_to_subject;
                                if (ViewLookup.findChildViewById(
                                        R.id.fragment_add_final_receivers__image_view_to_subject, contentView) != null) {
                                    missingId = R.id.fragment_add_final_receivers__text_view_label_final_receiver_bcc;
                                    LabelTextView labelBcc = (LabelTextView) ViewLookup.findChildViewById(
                                            R.id.fragment_add_final_receivers__text_view_label_final_receiver_bcc, contentView);
                                    if (labelBcc != null) {
                                        missingId = R.id.fragment_add_final_receivers__text_view_label_final_receiver_cc;
                                        LabelTextView labelCc = (LabelTextView) ViewLookup.findChildViewById(
                                                R.id.fragment_add_final_receivers__text_view_label_final_receiver_cc, contentView);
                                        if (labelCc != null) {
                                            missingId = R.id.fragment_add_final_receivers__text_view_label_final_receiver_to;
                                            LabelTextView labelTo = (LabelTextView) ViewLookup.findChildViewById(
                                                    R.id.fragment_add_final_receivers__text_view_label_final_receiver_to, contentView);
                                            if (labelTo != null) {
                                                missingId = R.id.fragment_add_final_receivers__text_view_label_to_subject;
                                                LabelTextView labelToSubject = (LabelTextView) ViewLookup.findChildViewById(
                                                        R.id.fragment_add_final_receivers__text_view_label_to_subject, contentView);
                                                if (labelToSubject != null) {
                                                    missingId = R.id.fragment_add_final_receivers__text_view_to_subject;
                                                    CustomEditText textToSubject = (CustomEditText) ViewLookup.findChildViewById(
                                                            R.id.fragment_add_final_receivers__text_view_to_subject, contentView);
                                                    if (textToSubject != null) {
                                                        missingId = R.id.fragment_add_final_receivers__view_divider_bcc;
                                                        View dividerBcc = ViewLookup.findChildViewById(
                                                                R.id.fragment_add_final_receivers__view_divider_bcc, contentView);
                                                        if (dividerBcc != null) {
                                                            missingId = R.id.fragment_add_final_receivers__view_divider_cc;
                                                            if (ViewLookup.findChildViewById(
                                                                    R.id.fragment_add_final_receivers__view_divider_cc, contentView) != null) {
                                                                missingId = R.id.fragment_add_final_receivers__view_divider_to;
                                                                if (ViewLookup.findChildViewById(
                                                                        R.id.fragment_add_final_receivers__view_divider_to, contentView) != null) {
                                                                    binding = new ViewBindingHolder((ConstraintLayout) contentView, chipsBcc, chipsCc,
                                                                            chipsTo, imageBcc, labelBcc, labelCc, labelTo, labelToSubject,
                                                                            textToSubject, dividerBcc);

                                                                    // The callback is tied to the view lifecycle owner,
                                                                    // so it is dropped when the view is destroyed and
                                                                    // registered again when the view is recreated.
                                                                    requireActivity().getOnBackPressedDispatcher()
                                                                            .addCallback(getViewLifecycleOwner(), new BackPressCallback(this, 2));

                                                                    Bundle args = this.getArguments();
                                                                    if (args != null) {
                                                                        // Null when FinalReceiversFragment opened this
                                                                        // screen through openAddFragment(null) to add a new
                                                                        // group.
                                                                        mFinalReceiverInView = (RecipientList) args.getSerializable("key_editing_receiver");
                                                                    }
                                                                    return binding.root;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups above returned null.
        String resourceName = contentView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any other menu item returns false so that other handlers can take it.
        if (item.getItemId() == R.id.menu_fragment_add_final_receivers__item_submit) {
            if (getActivity() != null) {
                //hide keyboard
                MessageUtils.hideKeyboard(getActivity());
                // Null means no chip was entered; a toast has already been shown, and the fragment
                // stays open while the event is still consumed.
                RecipientList receiverList = buildFinalReceiver();
                if (receiverList != null) {
                    if (getActivity() != null) {
                        // Receivers of all other final receiver groups
                        ArrayList<DraftReceiver> otherReceivers;
                        // otherReceivers stays null when there are no groups yet. In that case the
                        // duplicate check depends on MessageUtils.isEmpty treating it as empty.
                        if (viewModel.formState == null || viewModel.formState.recipientList == null) {
                            otherReceivers = null;
                        } else {
                            otherReceivers = new ArrayList<>();
                            for (RecipientList recipientList : viewModel.formState.recipientList) {
                                // The group being edited is skipped so that its own earlier
                                // receivers are not flagged as repeats. When adding a new group,
                                // mFinalReceiverInView is null, equals(null) is false, and so
                                // every existing group is included.
                                if (!recipientList.equals(mFinalReceiverInView)) {
                                    otherReceivers.addAll(recipientList.entries);
                                }
                            }
                        }
                        if (!MessageUtils.isEmpty(otherReceivers)) {
                            // Every new receiver is compared with every receiver of the other
                            // groups using DraftReceiver.equals. A receiver that occurs in several
                            // other places is listed once per match; for example, new [A, B]
                            // against others [A, C, A] yields [A, A].
                            ArrayList<DraftReceiver> repetitiveReceivers = new ArrayList<>();
                            for (DraftReceiver receiver : receiverList.entries) {
                                for (DraftReceiver otherReceiver : otherReceivers) {
                                    if (receiver.equals(otherReceiver)) {
                                        repetitiveReceivers.add(receiver);
                                    }
                                }
                            }
                            if (!repetitiveReceivers.isEmpty()) {
                                final AlertDialogFragment dialogFragment = new AlertDialogFragment();
                                StringBuilder message = new StringBuilder()
                                        .append(getString(R.string.fragment_add_final_receivers__repetitive_receivers_message));
                                // The leading "\n" plus one more before each name puts a blank
                                // line after the message, then one title per line.
                                StringBuilder names = new StringBuilder("\n");
                                for (DraftReceiver receiver : repetitiveReceivers) {
                                    names.append("\n");
                                    names.append(receiver.title);
                                }
                                dialogFragment.message = message.append(names.toString()).toString();
                                dialogFragment.messageRes = 0;
                                dialogFragment.positiveText = getString(R.string.dialog__positive_button_title_ok);
                                dialogFragment.positiveListener = null;
                                dialogFragment.show(getActivity().getSupportFragmentManager(), "tag_dialog_repetitive_recivers");
                                // Returning here leaves formState untouched and keeps the fragment
                                // open, so the user can remove the repeated receivers and submit
                                // again.
                                return true;
                            }
                        }
                    }
                    // When formState is null, nothing is stored, but the back stack is still
                    // popped below.
                    DraftViewState formState = viewModel.formState;
                    if (formState != null) {
                        if (formState.recipientList == null) {
                            formState.recipientList = new ArrayList<>();
                        }
                        // Editing writes entries and summary into the matching group in place,
                        // which keeps its position in the list. If no group equals
                        // mFinalReceiverInView, nothing is written and required stays unchanged.
                        if (mFinalReceiverInView != null) {
                            for (RecipientList recipientList : viewModel.formState.recipientList) {
                                if (mFinalReceiverInView.equals(recipientList)) {
                                    recipientList.entries = receiverList.entries;
                                    recipientList.summary = receiverList.summary;
                                    viewModel.formState.required = true;
                                    break;
                                }
                            }
                        } else {
                            viewModel.formState.recipientList.add(receiverList);
                            viewModel.formState.required = true;
                        }
                    }
                    // Returns to the fragment beneath on the back stack, which is
                    // FinalReceiversFragment when the screen was opened through its
                    // openAddFragment.
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the two flags are saved; the chips and summary text are not written to the bundle
        // here.
        outState.putBoolean(KEY_INITIALIZED, this.initialized);
        outState.putBoolean(KEY_DATA_CHANGED, this.dataChanged);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        requireActivity().setTitle(R.string.fragment_add_final_receivers__title);
        // Looked up without a factory; this works because SendDraftActivity already created the
        // instance in the same activity store.
        ViewModelProvider appForViewModel = new ViewModelProvider(requireActivity());
        viewModel = appForViewModel.get(SendDraftViewModel.class);

        if (savedInstanceState != null) {
            initialized = savedInstanceState.getBoolean(KEY_INITIALIZED, false);
            dataChanged = savedInstanceState.getBoolean(KEY_DATA_CHANGED, false);
        }

        // A confirm dialog restored by the fragment manager after recreation does not carry its
        // old listener, so a new positive-button listener is attached here.
        AlertDialogFragment dialogFragment = (AlertDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("tag_confirm_dialog");
        if (dialogFragment != null) {
            dialogFragment.setPositiveButton(new DialogClickListener2(2, this));
        }

        // Each chip input gets its own types value, which showTokenInput hands to TokenInputSetup.
        showTokenInput(binding.labelTo, binding.chipsTo, 1);
        showTokenInput(binding.labelCc, binding.chipsCc, 2);

        SendDraftState state = viewModel.stateLive.getValue();
        SendDraftConfiguration settings;
        // Bcc is shown only when the state, its settings and bccAllowed are all present and true.
        // Otherwise its label, icon, chips and divider are hidden. Hidden views still exist, so
        // chips added to chipsBcc below are still collected on submit.
        if (state != null && (settings = state.settings) != null && settings.bccAllowed) {
            showTokenInput(binding.labelBcc, binding.chipsBcc, 3);
        } else {
            binding.labelBcc.setVisibility(View.GONE);
            binding.imageBcc.setVisibility(View.GONE);
            binding.chipsBcc.setVisibility(View.GONE);
            binding.dividerBcc.setVisibility(View.GONE);
        }

        // The preload runs only when a group is being edited and only once, guarded by the
        // restored initialized flag.
        if (mFinalReceiverInView != null)
            if (!initialized) {
                for (DraftReceiver receiver : mFinalReceiverInView.entries) {
                    // A receiver whose receiveType is none of TO, CC or BCC adds no chip.
                    switch (receiver.receiveType) {
                        case TO: {
                            binding.chipsTo.addToken(new ReceiverChip(receiver.id, receiver.title, receiver.type));
                            break;
                        }
                        case CC: {
                            binding.chipsCc.addToken(new ReceiverChip(receiver.id, receiver.title, receiver.type));
                            break;
                        }
                        case BCC: {
                            binding.chipsBcc.addToken(new ReceiverChip(receiver.id, receiver.title, receiver.type));
                        }
                    }
                }
                binding.textToSubject.setText(mFinalReceiverInView.summary);
                initialized = true;
            }

        MessageUtils.linkLabel(binding.labelToSubject, binding.textToSubject);
    }

    /**
     * Builds the group from the chip inputs in To, Cc, Bcc order, with the summary trimmed. It
     * returns null when the activity is gone, or when all three inputs are empty, in which case it
     * also shows a toast.
     */
    private RecipientList buildFinalReceiver() {
        RecipientList receiverList = null;
        if (getActivity() == null)
            return null;
        ArrayList<DraftReceiver> draftReceivers = new ArrayList<>();
        collectTokens(draftReceivers, binding.chipsTo, ReceiveType.TO);
        collectTokens(draftReceivers, binding.chipsCc, ReceiveType.CC);
        collectTokens(draftReceivers, binding.chipsBcc, ReceiveType.BCC);
        if (!draftReceivers.isEmpty()) {
            String summary = binding.textToSubject.getStringText().trim();
            receiverList = new RecipientList();
            receiverList.entries = draftReceivers;
            receiverList.summary = summary;
        } else {
            Toast.makeText(getActivity(), R.string.fragment_add_final_receivers__no_receiver_selected, Toast.LENGTH_SHORT).show();
        }
        return receiverList;
    }

    /**
     * Links the label to the chip field and focuses it. It then posts a TokenInputSetup for this
     * field and types value on the main thread after 1000 ms.
     */
    public final void showTokenInput(final LabelTextView label, final TokenCompleteTextView chipsTextView, final int types) {
        MessageUtils.linkLabel(label, chipsTextView);
        chipsTextView.focus();
        new Handler(Looper.getMainLooper()).postDelayed(new TokenInputSetup(this, chipsTextView, types), 1000L);
    }

    /**
     * Appends one DraftReceiver per chip, in chip order, tagged with the given type. Each chip is
     * cast to ReceiverChip, so only ReceiverChip tokens may be placed in these fields. A null
     * token list adds nothing.
     */
    public static void collectTokens(ArrayList<DraftReceiver> draftReceivers, TokenCompleteTextView textView, ReceiveType type) {
        List<ChipItem> tokenList = textView.getTokens();
        if (tokenList != null) {
            for (ChipItem chipItem : tokenList) {
                draftReceivers.add(new DraftReceiver((ReceiverChip) chipItem, type));
            }
        }
    }
}
