/*
 * Screen for forwarding or replying to a draft, sent to exactly one receiver through the
 * presenter. onViewCreated binds the views and reads the draft id, staff id and mode from the
 * arguments. Once the public data fields and the presenter are filled, updateView builds the form
 * and shows it. The send menu item checks the receiver chips, then either calls presenter.send
 * with no signature or, when the signature switch is on, passes this fragment to the shared
 * DispatchHolder for authentication. submit, the AuthSession method, sends the same data with the
 * chosen signature.
 */
package com.jaltetec.didgah.correspondence.draft.forwardreply;

import app.callbacks.DraftCallbackDispatcher;
import app.callbacks.FragmentCallback;
import app.callbacks.SignatureCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.correspondence.click.CheckChangeListener;
import app.correspondence.click.ChoiceDialogClickListener;
import app.correspondence.click.ClickActionListener;
import app.correspondence.click.DraftConfig;
import app.correspondence.click.ForwardableFragment;
import app.correspondence.click.TagSelectionHandler;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.common.ui.CustomEditText;
import com.jaltetec.didgah.correspondence.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import widget.CustomEditTextHandler;

import java.util.ArrayList;
import java.util.List;

import util.MessageUtils;

import app.ui2.DispatchHolder;

import app.errordialog.CorrespondenceErrorDialog;

import app.biometric.AuthSession;

import app.controller.CallbackAdapter;

import app.log.AppLogger;

import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.RecipientChip;
import correspondence.recipient.StaffRecipientChip;

import app.draft.DraftRecipientChip;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class DraftForwardReplyFragment extends BaseFragment implements AuthSession, CustomEditTextHandler {

    public int initialIndex = -1;
    /**
     * Index into signatures of the chosen signature; stays -1 until the first updateView picks
     * one.
     */
    public int selectedSignatureIndex = -1;
    /**
     * Holds StaffRecipientChip objects, since getReceiverTokens casts each element to that type;
     * updateView treats an empty list as incomplete data.
     */
    public final ArrayList receivers = new ArrayList();

    public String draftId;
    public String staffId;
    /**
     * Read from the key_mode argument, or -1 when the argument is missing.
     */
    public int mode;

    public View contentView;
    public ImageButton addHotKeyButton;
    public ImageButton addHotKeyNewExplanationButton;
    public View explanationDivider;
    public View signatureDivider;
    public View copyAttachmentsDivider;
    public ImageView explanationImage;
    public ImageView signatureImageView;
    public ImageView copyAttachmentsImage;
    public CustomEditText descriptionEditText;
    public CustomEditText newExplanationEditText;
    public TextView explanationTextView;
    public SwitchCompat copyAttachmentsSwitch;
    public TokenCompleteTextView receiverChips;
    public Button signatureButton;
    public TextView secretarialTextView;
    public SwitchCompat signatureSwitch;
    public CircularProgressIndicator progressBar;

    public CorrespondenceConfiguration draftData;
    public DraftConfig forwardConfig;
    public List<DraftRecipientChip> secretarials;
    public List<Signature> signatures;
    public DraftRecipientChip selectedSecretary;
    public StaffRecipientChip selectedReceiver;
    public Signature selectedSignature;

    public ForwardableFragment presenter;
    public final CorrespondenceErrorDialog dataLoader = new CorrespondenceErrorDialog();
    /**
     * Each listener is built with this fragment, so its callbacks act on the fields here.
     */
    public final SignatureCallback secretarialClickListener = new SignatureCallback(1, this);
    public final DraftCallbackDispatcher signatureClickListener = new DraftCallbackDispatcher(1, this);
    public final CallbackAdapter forwardResultCallback = new CallbackAdapter(20, this);
    public final FragmentCallback speechListener = new FragmentCallback(1, this);
    public boolean isLoading;
    /**
     * Lets updateView restore the stored signature only on its first run, so a later run keeps the
     * user's current choice.
     */
    public boolean signatureInitialized;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The instance is retained across configuration changes, so selections and
        // signatureInitialized survive when the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_draft_forward_reply, container, false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_draft_forward, menu);
        MenuItem item = menu.findItem(R.id.menu_fragment_draft_forward__item_forward);
        // mode 1 is forward, mode 0 is reply
        if (mode == 1) item.setTitle(R.string.forward);
        else if (mode == 0) item.setTitle(R.string.reply);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_fragment_draft_forward__item_forward) {
            // Returning true consumes the click even when the activity is gone and nothing is
            // sent.
            if (getActivity() == null) return true;
            List chips = receiverChips.getTokens();
            if (chips == null || chips.isEmpty()) {
                Toast.makeText(getActivity(), R.string.fragment_draft_forward_reply__empty_receiver, Toast.LENGTH_LONG).show();
                return true;
            }
            // The chip view is limited to one token in updateView, but the count is checked again
            // here before sending.
            if (chips.size() > 1) {
                Toast.makeText(getActivity(), R.string.fragment_draft_forward__more_than_one_receiver, Toast.LENGTH_LONG).show();
                return true;
            }
            ArrayList arrayList = new ArrayList(chips);
            // The single token becomes the receiver that both send paths use.
            selectedReceiver = (StaffRecipientChip) arrayList.get(0);
            if (signatureSwitch.isChecked()) {
                // The shared DispatchHolder is created lazily on first use and then reused across
                // sends.
                if (DispatchHolder.instance == null) {
                    DispatchHolder.instance = new DispatchHolder(19, false);
                }
                // This fragment is the AuthSession handed to authentication; its submit method
                // sends with the selected signature.
                DispatchHolder.instance.authenticate(this, getActivity());
            } else {
                // With the signature switch off, the signature argument is null.
                presenter.send(getActivity(), forwardResultCallback, draftId, selectedSecretary, selectedReceiver, descriptionEditText.getStringText(), newExplanationEditText.getStringText(), null, copyAttachmentsSwitch.isChecked());
            }
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result of the speech-to-text activity
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // The id of the field that last started speech input decides which field gets the
            // text; any other id is ignored.
            if (CustomEditText.getLastSpeechToTextId() == R.id.fragment_draft_forward_reply__edit_text_description) {
                descriptionEditText.appendSpeechResult(intent);
            } else if (CustomEditText.getLastSpeechToTextId() == R.id.fragment_draft_forward_reply__edit_text_new_explanation) {
                newExplanationEditText.appendSpeechResult(intent);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Stays true until updateView finishes filling the form.
        isLoading = true;
        contentView = view.findViewById(R.id.fragment_draft_forward_reply__content);
        progressBar = view.findViewById(R.id.fragment_draft_forward_reply__progress_bar);
        // These views are looked up inside contentView, which stays hidden until updateView shows
        // it.
        secretarialTextView = contentView.findViewById(R.id.fragment_draft_forward_reply__button_secretarial);
        signatureButton = contentView.findViewById(R.id.fragment_draft_forward_reply__button_signature);
        signatureImageView = contentView.findViewById(R.id.fragment_draft_forward_reply__image_view_signature);
        signatureSwitch = contentView.findViewById(R.id.fragment_draft_forward_reply__switch_signature);
        signatureDivider = contentView.findViewById(R.id.fragment_draft_forward_reply__view_divider_signature);
        copyAttachmentsSwitch = contentView.findViewById(R.id.fragment_draft_forward_reply__switch_copy_attachments);
        copyAttachmentsImage = contentView.findViewById(R.id.fragment_draft_forward_reply__image_view_copy_attachments);
        copyAttachmentsDivider = contentView.findViewById(R.id.fragment_draft_forward_reply__view_divider_copy_attachments);
        receiverChips = contentView.findViewById(R.id.fragment_draft_forward_reply__chips_receiver);
        descriptionEditText = contentView.findViewById(R.id.fragment_draft_forward_reply__edit_text_description);
        newExplanationEditText = contentView.findViewById(R.id.fragment_draft_forward_reply__edit_text_new_explanation);
        explanationTextView = contentView.findViewById(R.id.fragment_draft_forward_reply__edit_text_explanation);
        addHotKeyButton = contentView.findViewById(R.id.fragment_draft_forward_reply__image_button_add_hot_key);
        addHotKeyNewExplanationButton = contentView.findViewById(R.id.fragment_draft_forward_reply__image_button_add_hot_key_new_explanation);
        explanationDivider = contentView.findViewById(R.id.fragment_draft_forward__view_divider6);
        explanationImage = contentView.findViewById(R.id.fragment_draft_forward__image_view_explanation);
        descriptionEditText.setTag("tag_description");
        newExplanationEditText.setTag("tag_new_explanation");
        // Without arguments, draftId and staffId keep their current values and mode keeps its own,
        // 0 for a fresh instance.
        if (this.getArguments() != null) {
            draftId = this.getArguments().getString("key_draft_id");
            staffId = this.getArguments().getString("key_staff_id");
            mode = this.getArguments().getInt("key_mode", -1);
        }
        dataLoader.attach(getActivity());
    }

    /**
     * Fills the form from draftData, forwardConfig, receivers, secretarials, signatures and
     * presenter, which must all be set first.
     */
    public final void updateView() {
        if (getActivity() == null) return;
        // If any required data is missing, the error is logged and shown in a toast, and the host
        // activity is finished.
        if (draftData == null || forwardConfig == null || receivers.isEmpty() || secretarials == null || secretarials.isEmpty()) {
            AppLogger.getInstance().error("DraftForwardReplyFragment.updateView()", "Incomplete data " + draftData + ", " + forwardConfig + ", " + receivers + ", " + secretarials);
            Toast.makeText(getActivity(), "Incomplete data " + draftData + ", " + forwardConfig + ", " + receivers + ", " + secretarials, Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }
        int index;
        // A single secretary is selected automatically; with several, tapping the secretary field
        // opens a choice dialog instead.
        if (secretarials != null && secretarials.size() == 1) {
            selectedSecretary = secretarials.get(0);
        } else
            secretarialTextView.setOnClickListener(new ChoiceDialogClickListener(this, 1));
        DraftRecipientChip draftRecipientChip = selectedSecretary;
        if (draftRecipientChip != null) secretarialTextView.setText(draftRecipientChip.title);

        if (signatures != null && !signatures.isEmpty()) {
            // On the first run only, the stored signature is restored. For example, with
            // signatures [A, B, C] and stored B, the index is 1, the switch is turned on, and the
            // chooser button appears. If nothing is stored or the stored one is not in the list,
            // the index falls back to 0 and the switch stays off.
            if (!signatureInitialized) {
                index = getLastSelectedSignatureIndex();
                if (index >= 0) {
                    selectedSignatureIndex = index;
                    signatureSwitch.setChecked(true);
                    if (signatures.size() > 1) signatureButton.setVisibility(View.VISIBLE);
                } else selectedSignatureIndex = 0;
                selectedSignature = signatures.get(selectedSignatureIndex);
            }
            // selectedSignature was set on the first run and is reused on later runs.
            signatureButton.setText(selectedSignature.title);
            if (signatures.size() > 1)
                signatureButton.setOnClickListener(new ChoiceDialogClickListener(this, 0));
            signatureSwitch.setOnCheckedChangeListener(new CheckChangeListener(0, this));
        } else {
            // With no signatures, all signature views are hidden, so the switch cannot be turned
            // on.
            signatureImageView.setVisibility(View.GONE);
            signatureSwitch.setVisibility(View.GONE);
            signatureButton.setVisibility(View.GONE);
            signatureDivider.setVisibility(View.GONE);
        }

        if (signatureSwitch.isChecked()) {
            // With more than one signature the chooser button is shown; with one,
            // selectedSignature is re-read from the stored index.
            if (signatures.size() > 1) signatureButton.setVisibility(View.VISIBLE);
            else selectedSignature = signatures.get(selectedSignatureIndex);
        }
        receiverChips.setTokenLimit(1);
        // The candidate chips are narrowed to the selected secretary's receivers, if a secretary
        // is set.
        receiverChips.setObjects(getReceiverTokens());
        if (selectedSecretary == null) receiverChips.setTokenListener(new TagSelectionHandler(0, this));
        RecipientChip buildModel = presenter.buildModel(receivers);
        // The presenter may build an initial receiver chip from the full receiver list; nothing is
        // added when it returns null.
        if (buildModel != null) receiverChips.addToken(buildModel);

        // The three copy-attachments views share one visibility.
        final int visibility = presenter.isEnabled() ? View.VISIBLE : View.GONE;
        copyAttachmentsSwitch.setVisibility(visibility);
        copyAttachmentsImage.setVisibility(visibility);
        copyAttachmentsDivider.setVisibility(visibility);

        // Hot-key buttons appear only when draftData has hot keys, and each button is bound to its
        // own edit text.
        if (MessageUtils.isEmpty(draftData.hotKeys)) {
            addHotKeyButton.setVisibility(View.GONE);
            addHotKeyNewExplanationButton.setVisibility(View.GONE);
        } else {
            addHotKeyButton.setVisibility(View.VISIBLE);
            addHotKeyNewExplanationButton.setVisibility(View.VISIBLE);
            addHotKeyButton.setOnClickListener(new ClickActionListener(0, this, descriptionEditText));
            addHotKeyNewExplanationButton.setOnClickListener(new ClickActionListener(0, this, newExplanationEditText));
        }
        // When the quoted body is not editable, the presenter's title is shown read-only.
        // Otherwise the read-only views are hidden and the title is put into the editable
        // new-explanation field.
        if (forwardConfig.quotedBodyNotEditable) {
            explanationTextView.setText(presenter.getTitle());
        } else {
            explanationTextView.setVisibility(View.GONE);
            explanationDivider.setVisibility(View.GONE);
            explanationImage.setVisibility(View.GONE);
            newExplanationEditText.setText(presenter.getTitle());
        }
        descriptionEditText.setCustomEditTextHandler(this);
        newExplanationEditText.setCustomEditTextHandler(this);
        // The form is revealed and the spinner hidden only after every view is set.
        contentView.setVisibility(View.VISIBLE);
        progressBar.hide();
        signatureInitialized = true;
        isLoading = false;
    }

    /**
     * Returns the position in signatures of the signature last used for this mode, or -1 if none
     * applies.
     */
    public final int getLastSelectedSignatureIndex() {
        if (getActivity() == null) return -1;

        Signature lastSignatureUsed = null;
        // Forward and reply keep separate stored signatures under different keys in the
        // client_config preference file.
        if (mode == 1) {
            Context context = getActivity();
            if (context != null) {
                String json = (TextUtils.isEmpty("client_config")
                        ? PreferenceManager.getDefaultSharedPreferences(context)
                        : context.getSharedPreferences("client_config", Context.MODE_PRIVATE))
                        .getString("key_last_selected_forward_signature", null);
                if (json != null) {
                    try {
                        // The stored value is JSON parsed with Gson into a Signature.
                        lastSignatureUsed = new Gson().fromJson(json, Signature.class);
                    } catch (JsonSyntaxException e) {
                        // An unreadable stored signature counts as none
                    }
                }
            }
        } else if (mode == 0) {
            Context context = getActivity();
            if (context != null) {
                String json = (TextUtils.isEmpty("client_config")
                        ? PreferenceManager.getDefaultSharedPreferences(context)
                        : context.getSharedPreferences("client_config", Context.MODE_PRIVATE))
                        .getString("key_last_selected_reply_signature", null);
                if (json != null) {
                    try {
                        lastSignatureUsed = new Gson().fromJson(json, Signature.class);
                    } catch (JsonSyntaxException e) {
                        // An unreadable stored signature counts as none
                    }
                }
            }
        }

        // indexOf compares with equals, so a match depends on how Signature defines equality. The
        // result is -1 with no activity, a mode other than 0 or 1, no stored value, unreadable
        // JSON, or a signature not in the list.
        return lastSignatureUsed != null ? signatures.indexOf(lastSignatureUsed) : -1;
    }

    /**
     * With no secretary selected, this returns the receivers list itself, not a copy.
     */
    public final ArrayList getReceiverTokens() {
        if (selectedSecretary == null) return receivers;
        ArrayList arrayList = new ArrayList();
        for (Object receiver : receivers) {
            // Keeps receivers whose secretarialId equals the selected secretary's id. For example,
            // receivers r1 with secretary a and r2 with secretary b give [r1] when a is selected.
            if (((StaffRecipientChip) receiver).secretarialId.equals(selectedSecretary.id)) {
                arrayList.add((RecipientChip) receiver);
            }
        }
        return arrayList;
    }

    @Override
    public final void submit() {
        if (getActivity() == null) return;
        // Nothing is sent if the fragment is no longer attached to an activity.
        presenter.send(getActivity(), forwardResultCallback, draftId, selectedSecretary, selectedReceiver, descriptionEditText.getStringText(), newExplanationEditText.getStringText(), signatureSwitch.isChecked() ? selectedSignature : null, copyAttachmentsSwitch.isChecked());
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }
}
