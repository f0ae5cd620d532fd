/*
 * Presents a dialog for turning a draft into a pending letter, an internal letter or an outgoing
 * letter, where the allowed kinds come from the activeActions bitmask given to newInstance. On
 * first creation onCreateDialog reads the arguments and asks CorrespondenceConfiguration to fetch
 * data with loadCallback. populateViews fills the secretarial label, the signature picker and the
 * destination picker, and preselects earlier choices stored in the client_config preferences. The
 * instance is retained, and dataLoaded lets a recreated dialog refill its new views from the held
 * fields instead of fetching again. updateConfirmButton keeps OK enabled only while a signature,
 * and for every kind but pending letter also a destination, is chosen; submit starts a
 * DraftOperationTask for the chosen kind.
 */
package app.callbacks;

import app.bridge.MediaSourceBuilder;
import app.biometric.AuthSession;
import app.correspondence.click.DraftOperationTask;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.documentmanager.config.DocumentManagerConfig;
import app.draft.DraftRecipientChip;
import app.errordialog.CorrespondenceErrorDialog;
import json.JsonConversionException;
import json.JsonConverter;
import android.widget.ArrayAdapter;
import correspondence.recipient.CorrespondenceConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.correspondence.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public class ConvertDraftDialog extends DialogFragment implements AuthSession {

    public final CorrespondenceErrorDialog requestTracker;
    public final SignatureCallback itemSelectedListener;
    /**
     * Handed to the DraftOperationTask that submit starts; it is built once in the constructor, so
     * a retained instance keeps reusing it.
     */
    public final DraftCallbackDispatcher convertCallback;
    public CircularProgressIndicator progressBar;
    public ScrollView scrollView;
    public RadioButton internalButton;
    public RadioButton outgoingButton;
    public RadioButton pendingButton;
    public ImageView secretarialImage;
    public TextView secretarialText;
    public ImageView indicatorImage;
    public Spinner indicatorSpinner;
    public TextView indicatorText;
    public Spinner signatureSpinner;
    public TextView signatureText;
    public DocumentManagerConfig repository;
    /**
     * Set at the end of populateViews; once true, onCreateDialog skips the fetch and rebuilds the
     * views from the fields this retained instance still holds.
     */
    public boolean dataLoaded;
    /**
     * Null until loaded; getSelectedSignature treats null as no choice, but populateViews needs it
     * non-null.
     */
    public List<Signature> signatures;
    public List<DraftRecipientChip> secretarials;
    public String encDraftId;
    /**
     * Id of the secretarials entry whose id equals indicators.secretarialId; it keeps its old
     * value when no entry matches.
     */
    public String selectedSecretarialId;
    public MediaSourceBuilder indicators;
    /**
     * Bitmask from the key_active_actions argument; populateViews uses its bits to enable and
     * preselect the conversion kinds.
     */
    public int activeActions;
    public RadioGroup convertTypeGroup;
    /**
     * Listed in the indicator spinner after a leading none entry, so spinner position p maps to
     * index p - 1; both lists must be non-null before setupIndicatorSpinner or getSelectedDraft
     * runs.
     */
    public ArrayList<DraftDestination> internalDrafts;
    public ArrayList<DraftDestination> outgoingDrafts;
    public AlertDialog dialog;
    public String staffId;
    public ChildViewHelper convertListener;
    public CorrespondenceConfiguration draftInfoLoader;
    public DismissListener dismissCallback;
    /**
     * Passed to fetchConfiguration in onCreateDialog, only on the first creation.
     */
    public final FragmentCallback loadCallback;

    /**
     * The three callbacks are each given this dialog and 0; as final fields of a retained instance
     * they outlive view recreation.
     */
    public ConvertDraftDialog() {
        this.requestTracker = new CorrespondenceErrorDialog();
        this.loadCallback = new FragmentCallback(0, this);
        this.itemSelectedListener = new SignatureCallback(0, this);
        this.convertCallback = new DraftCallbackDispatcher(0, this);
    }

    /**
     * The values go into the fragment arguments so the framework restores them with the fragment;
     * onCreateDialog reads each key back.
     */
    public static ConvertDraftDialog newInstance(String staffId, int activeActions, String draftId) {

        ConvertDraftDialog fragment = new ConvertDraftDialog();
        Bundle args = new Bundle();
        args.putString("key_staff_id", staffId);
        args.putString("key_enc_draft_id", draftId);
        args.putInt("key_active_actions", activeActions);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A pending letter only needs a signature; any other kind, NONE included, also needs a
     * destination, and since getSelectedDraft returns null for NONE the button stays disabled
     * then. Needs dialog to hold an AlertDialog whose positive button already exists.
     */
    public final void updateConfirmButton() {

        TargetType selectedType = this.getTargetType();

        if (selectedType != TargetType.TARGET_TYPE_PENDING_LETTER) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(this.getSelectedSignature() != null && this.getSelectedDraft() != null);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(this.getSelectedSignature() != null);
        }
    }

    /**
     * With no radio button checked getCheckedRadioButtonId returns -1, which matches none of the
     * ids, so the result is NONE.
     */
    public final TargetType getTargetType() {

        TargetType targetType;

        if (convertTypeGroup.getCheckedRadioButtonId() == R.id.fragment_convert_draft_dialog__radio_button_convert_type_outgoing) {
            targetType = TargetType.TARGET_TYPE_OUTGOING;
        } else if (convertTypeGroup.getCheckedRadioButtonId() == R.id.fragment_convert_draft_dialog__radio_button_convert_type_internal) {
            targetType = TargetType.TARGET_TYPE_INTERNAL;
        } else if (convertTypeGroup.getCheckedRadioButtonId() == R.id.fragment_convert_draft_dialog__radio_button_convert_type_pending) {
            targetType = TargetType.TARGET_TYPE_PENDING_LETTER;
        } else {
            targetType = TargetType.NONE;
        }

        return targetType;
    }

    /**
     * Position 0 of the indicator spinner is the none entry, so subtracting 1 gives the list
     * index: position 0 gives -1 and null, position 3 gives get(2). The list follows the current
     * radio kind, and pending letter or NONE gives null.
     */
    public final DraftDestination getSelectedDraft() {

        int selectedIndex = indicatorSpinner.getSelectedItemPosition() - 1;

        if (selectedIndex <= -1) {
            return null;
        }

        if (getTargetType() == TargetType.TARGET_TYPE_INTERNAL && !this.internalDrafts.isEmpty()) {
            return internalDrafts.get(selectedIndex);
        }
        if (getTargetType() == TargetType.TARGET_TYPE_OUTGOING && !this.outgoingDrafts.isEmpty()) {
            return outgoingDrafts.get(selectedIndex);
        }

        return null;
    }

    /**
     * With exactly one signature it is chosen without the spinner, and with none the result is
     * null; only with two or more does the spinner pick, its first entry being none, so position 2
     * selects signatures.get(1).
     */
    public final Signature getSelectedSignature() {

        Signature selectedSignature = null;

        if (signatures == null) {
            return null;
        }

        if (signatures.size() > 1) {

            int selectedIndex = signatureSpinner.getSelectedItemPosition() - 1;

            if (selectedIndex != -1) {
                selectedSignature = signatures.get(selectedIndex);
            }
        } else if (!signatures.isEmpty()) {
            selectedSignature = signatures.get(0);
        }

        return selectedSignature;
    }

    /**
     * Fills the destination spinner with a none entry first, then the titles, and preselects the
     * destination last stored under key_last_draft_indicator. Only the internal kind uses
     * internalDrafts; any other kind sizes the array from outgoingDrafts, and populateViews passes
     * only internal or outgoing.
     */
    public final void setupIndicatorSpinner(TargetType targetType) {

        if (this.getActivity() == null) {
            return;
        }

        DraftDestination lastDestination;
        Context context = this.getActivity();
        Object lastDestinationObj = null;
        if (context != null) {
            // The literal is never empty, so the named client_config preferences file is read, not
            // the default one.
            String json = (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences("client_config", Context.MODE_PRIVATE)).getString("key_last_draft_indicator", null);
            if (json != null) {
                try {
                    lastDestinationObj = new JsonConverter().fromJson(DraftDestination.class, json);
                } catch (JsonConversionException e) {
                    // a malformed stored value leaves no preselection
                }
            }
        }

        if (lastDestinationObj != null) {
            lastDestination = (DraftDestination) lastDestinationObj;
        } else {
            lastDestination = null;
        }

        TargetType internal = TargetType.TARGET_TYPE_INTERNAL;
        List<DraftDestination> drafts = targetType == internal ? internalDrafts : outgoingDrafts;
        String[] items = new String[drafts.size() + 1];
        items[0] = this.getString(R.string.fragment_draft_convert__none);
        int selectedIndex = 0;

        if (targetType == internal) {
            // indexOf relies on DraftDestination.equals, which compares only ids, so a stored copy
            // still matches after a title change; no stored value or no match gives -1 + 1 = 0 and
            // the none entry stays. A stored id equal to the third draft gives 2 + 1 = 3.
            selectedIndex = internalDrafts.indexOf(lastDestination) + 1;
            for (int i = 1; i <= internalDrafts.size(); i++) {
                items[i] = internalDrafts.get(i - 1).title;
            }
        } else if (targetType == TargetType.TARGET_TYPE_OUTGOING) {
            selectedIndex = outgoingDrafts.indexOf(lastDestination) + 1;
            for (int i = 1; i <= outgoingDrafts.size(); i++) {
                items[i] = outgoingDrafts.get(i - 1).title;
            }
        }

        // With an empty list only the none entry exists, so a plain label shows it instead of a
        // spinner; INVISIBLE keeps the hidden view's space in the layout, so the two views can
        // swap in place.
        if (items.length > 1) {
            ArrayAdapter adapter = new ArrayAdapter(this.getActivity(), R.layout.custom_spinner_item, items);
            indicatorSpinner.setAdapter(adapter);
            indicatorSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

            if (selectedIndex > 0) {
                indicatorSpinner.setSelection(selectedIndex);
            }

            indicatorText.setVisibility(View.INVISIBLE);
            indicatorSpinner.setVisibility(View.VISIBLE);
        } else {
            indicatorText.setText(items[0]);
            indicatorText.setVisibility(View.VISIBLE);
            indicatorSpinner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs secretarials, indicators and signatures set and the views bound by onCreateDialog. It
     * restores the secretarial, the signature, the conversion kind and the destination in that
     * order, and refreshes OK only afterwards so the button reflects the restored choices.
     */
    public final void populateViews() {

        if (this.getActivity() == null) {
            return;
        }

        // Takes the first secretarial whose id equals indicators.secretarialId, which must be a
        // non-null String for the cast and equals call.
        for (DraftRecipientChip item : this.secretarials) {
            if (((String) this.indicators.secretarialId).equals(item.id)) {
                this.selectedSecretarialId = item.id;
                this.secretarialText.setText(item.title);
                break;
            }
        }

        if (this.getActivity() != null) {
            // Two or more signatures get a spinner with none first, preselecting the one stored
            // under key_last_draft_signature when indexOf finds it; otherwise position 0 stays.
            // One or zero signatures show a label with that title or the none text, matching
            // getSelectedSignature, which then takes the single signature directly.
            if (this.signatures.size() > 1) {
                String[] items = new String[this.signatures.size() + 1];
                items[0] = this.getString(R.string.fragment_draft_convert__none);

                for (int i = 1; i <= this.signatures.size(); i++) {
                    items[i] = this.signatures.get(i - 1).title;
                }

                ArrayAdapter adapter = new ArrayAdapter(this.getActivity(), R.layout.custom_spinner_item, items);
                this.signatureSpinner.setAdapter(adapter);
                this.signatureSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

                Signature lastSignature;
                Context context = this.getActivity();
                Object lastSignatureObj = null;
                if (context != null) {
                    String json = (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(context)
                            : context.getSharedPreferences("client_config", Context.MODE_PRIVATE)).getString("key_last_draft_signature", null);
                    if (json != null) {
                        try {
                            lastSignatureObj = new JsonConverter().fromJson(Signature.class, json);
                        } catch (JsonConversionException e) {
                            // a malformed stored value leaves no preselection
                        }
                    }
                }

                if (lastSignatureObj != null) {
                    lastSignature = (Signature) lastSignatureObj;
                } else {
                    lastSignature = null;
                }

                int selectedIndex = this.signatures.indexOf(lastSignature) + 1;

                if (selectedIndex > 0) {
                    this.signatureSpinner.setSelection(selectedIndex);
                }
            } else {
                this.signatureText.setText(!this.signatures.isEmpty() ? this.signatures.get(0).title : this.getString(R.string.fragment_draft_convert__none));
                this.signatureText.setVisibility(View.VISIBLE);
                this.signatureSpinner.setVisibility(View.INVISIBLE);
            }
        }

        if (this.getActivity() != null) {

            Context context = this.getActivity();
            int lastType;
            if (context == null) {
                lastType = 0;
            } else {
                lastType = (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(context)
                        : context.getSharedPreferences("client_config", Context.MODE_PRIVATE)).getInt("key_last_draft_convert_type", 0);
            }
            // A stored 0, which is also the default when nothing was saved, or any negative value
            // falls back to pending letter; a positive value is used as an ordinal into
            // TargetType.values().
            TargetType lastTargetType = lastType > 0 ? TargetType.values()[lastType] : TargetType.TARGET_TYPE_PENDING_LETTER;

            // activeActions bits: 4 internal, 16 outgoing, 32 pending letter
            if (lastTargetType == TargetType.TARGET_TYPE_PENDING_LETTER) {
                if ((this.activeActions & 32) != 0) {
                    pendingButton.setChecked(true);
                } else if ((this.activeActions & 4) != 0) {
                    internalButton.setChecked(true);
                } else if ((this.activeActions & 16) != 0) {
                    outgoingButton.setChecked(true);
                }
            } else if (lastTargetType == TargetType.TARGET_TYPE_INTERNAL) {
                if ((this.activeActions & 4) != 0) {
                    internalButton.setChecked(true);
                } else if ((this.activeActions & 32) != 0) {
                    pendingButton.setChecked(true);
                } else if ((this.activeActions & 16) != 0) {
                    outgoingButton.setChecked(true);
                }
            } else if (lastTargetType == TargetType.TARGET_TYPE_OUTGOING) {
                if ((this.activeActions & 16) != 0) {
                    outgoingButton.setChecked(true);
                } else if ((this.activeActions & 32) != 0) {
                    pendingButton.setChecked(true);
                } else if ((this.activeActions & 4) != 0) {
                    internalButton.setChecked(true);
                }
            }

            // Each button is enabled only when its bit is set, so the user cannot switch to a kind
            // that activeActions does not allow.
            pendingButton.setEnabled((this.activeActions & 32) != 0);
            internalButton.setEnabled((this.activeActions & 4) != 0);
            outgoingButton.setEnabled((this.activeActions & 16) != 0);

            // GONE, unlike INVISIBLE, removes the secretarial and destination rows from the
            // layout, as updateConfirmButton needs no destination for a pending letter.
            if (pendingButton.isChecked()) {
                secretarialImage.setVisibility(View.GONE);
                secretarialText.setVisibility(View.GONE);
                indicatorImage.setVisibility(View.GONE);
                indicatorSpinner.setVisibility(View.GONE);
                indicatorText.setVisibility(View.GONE);
            } else if (internalButton.isChecked()) {
                setupIndicatorSpinner(TargetType.TARGET_TYPE_INTERNAL);
            } else if (outgoingButton.isChecked()) {
                setupIndicatorSpinner(TargetType.TARGET_TYPE_OUTGOING);
            }

            // Attached only after the setChecked calls above, so those initial checks do not reach
            // ConvertTypeListener.
            convertTypeGroup.setOnCheckedChangeListener(new ConvertTypeListener(this));
        }

        this.updateConfirmButton();
        // DispatchRunnable runs on the scroll view's handler half a second later; dataLoaded is
        // set afterwards so a recreated dialog takes the populateViews path.
        scrollView.postDelayed(new DispatchRunnable(0, this), 500L);
        this.dataLoaded = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its loaded lists and callbacks, across activity recreation,
        // which is what lets dataLoaded skip a second fetch.
        setRetainInstance(true);
    }

    @Override
    public final void onDestroyView() {
        // Clearing the dismiss message keeps the dialog's teardown during view destruction from
        // sending a dismiss, so the retained fragment is not dismissed on recreation.
        Dialog dialog = this.getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Does nothing while detached; otherwise starts a DraftOperationTask with the current
     * activity, convertListener, convertCallback and the kind read from the radio group at call
     * time.
     */
    @Override
    public final void submit() {
        ChildViewHelper listener = this.convertListener;
        FragmentActivity activity;
        if (this.getActivity() != null) {
            activity = this.getActivity();
            TargetType selectTargetType = this.getTargetType();
            (new DraftOperationTask(activity, activity, listener, this.convertCallback, selectTargetType)).startRequest();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireActivity());
        // The view and title go straight to the builder (setView, setTitle below).

        View dialogView = View.inflate(getActivity(), R.layout.fragment_draft_convert_dialog, null);

        // These lookups run on every onCreateDialog, so after recreation the view fields point at
        // the new layout while lists loaded earlier stay.
        progressBar = dialogView.findViewById(R.id.fragment_convert_draft__progress_bar);
        scrollView = dialogView.findViewById(R.id.fragment_convert_draft__root_view);
        convertTypeGroup = dialogView.findViewById(R.id.fragment_convert_draft_dialog__radio_group_convert_type);
        internalButton = dialogView.findViewById(R.id.fragment_convert_draft_dialog__radio_button_convert_type_internal);
        outgoingButton = dialogView.findViewById(R.id.fragment_convert_draft_dialog__radio_button_convert_type_outgoing);
        pendingButton = dialogView.findViewById(R.id.fragment_convert_draft_dialog__radio_button_convert_type_pending);
        secretarialImage = dialogView.findViewById(R.id.fragment_convert_draft_dialog__image_view_secretarial);
        secretarialText = dialogView.findViewById(R.id.fragment_convert_draft_dialog__text_view_secretarial);
        indicatorImage = dialogView.findViewById(R.id.fragment_convert_draft_dialog__image_view_indicator);
        indicatorSpinner = dialogView.findViewById(R.id.fragment_convert_draft_dialog__spinner_indicator);
        indicatorText = dialogView.findViewById(R.id.fragment_convert_draft_dialog__text_view_indicator);
        signatureSpinner = dialogView.findViewById(R.id.fragment_convert_draft_dialog__spinner_signature);
        signatureText = dialogView.findViewById(R.id.fragment_convert_draft_dialog__text_view_signature);

        // Each value is read only when its key is present, so a missing key leaves the field as it
        // was.
        if (this.getArguments() != null) {
            if (this.getArguments().containsKey("key_staff_id")) {
                this.staffId = this.getArguments().getString("key_staff_id");
            }
            if (this.getArguments().containsKey("key_enc_draft_id")) {
                this.encDraftId = this.getArguments().getString("key_enc_draft_id");
            }
            if (this.getArguments().containsKey("key_active_actions")) {
                this.activeActions = this.getArguments().getInt("key_active_actions");
            }
        }

        this.repository = DocumentManagerConfig.forVersion(requireActivity().getApplication());

        // The first creation fetches through loadCallback; a recreated retained instance already
        // holds the data and refills the new views directly.
        if (!this.dataLoaded) {
            if (getActivity() != null) {
                CorrespondenceConfiguration.fetchConfiguration(0, getActivity(), getActivity().getApplication(), this.repository, this.loadCallback);
            }
        } else {
            this.populateViews();
        }

        builder.setView(dialogView);
        builder.setTitle(this.getString(R.string.fragment_draft_convert_dialog_title));
        // A null listener adds no action of its own; a button with no other handler just dismisses
        // the dialog.
        builder.setPositiveButton(this.getString(R.string.ok), null);
        builder.setNegativeButton(this.getString(R.string.cancel), null);

        this.dialog = builder.create();

        this.dialog.setOnShowListener(new DialogShowListener(this, 0));

        return this.dialog;
    }
}
