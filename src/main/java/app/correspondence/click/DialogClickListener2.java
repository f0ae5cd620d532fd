/*
 * Handles clicks from many dialogs in one switch on m_Type, and each case casts m_Callback to a
 * different class. The caller must pair a type with a callback of the matching class, or the cast
 * throws ClassCastException. Cases 0, 1, 4 and 7 use the clicked position i to index a list or
 * array. The other cases ignore i and act on the callback: they pop back stacks, resend a forward
 * request, stop recording, or finish or go back in an activity.
 */
package app.correspondence.click;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackPressCallback;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.CustomEditText;
import com.jaltetec.didgah.common.ui.VoiceRecorderFragment;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;
import com.jaltetec.didgah.correspondence.draft.send.AddFinalReceiversFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardActivity;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;

import correspondence.recipient.StaffRecipientChip;
import forwarding.ReferenceErrorHandler;
import status.ActivityContext;
import status.StatusState;
import util.MessageUtils;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    // <editor-fold defaultstate="collapsed" desc="Fields">
    public final Object m_Callback;
    /**
     * Values 0 to 12 have their own cases. Any other value falls to the default, which expects a
     * BackPressCallback whose fragment is a CKEditorFragment.
     */
    public final int m_Type;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor">
    public DialogClickListener2(int type, Object callback) {
        m_Type = type;
        // This is held as Object. Its runtime class must match the cast in the case chosen by
        // m_Type.
        m_Callback = callback;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="DialogInterface.OnClickListener Implementation">
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (m_Type) {
            case 0:
                DraftForwardReplyFragment draftForwardReplyFragment = ((ChoiceDialogClickListener) m_Callback).fragment;
                // The dialog rows were built in signatures order, so i indexes signatures
                // directly. For example, tapping the third row gives i = 2 and selects
                // signatures.get(2).
                draftForwardReplyFragment.selectedSignatureIndex = i;
                draftForwardReplyFragment.selectedSignature = draftForwardReplyFragment.signatures.get(i);
                draftForwardReplyFragment.signatureButton.setText(draftForwardReplyFragment.selectedSignature.title);
                dialogInterface.dismiss();
                break;
            case 1:
                draftForwardReplyFragment = ((ChoiceDialogClickListener) m_Callback).fragment;
                // The selection is applied when no secretary is set yet or the row differs from
                // initialIndex. For example, with initialIndex 1 and a secretary set, tapping row
                // 1 only dismisses.
                if (draftForwardReplyFragment.selectedSecretary == null || draftForwardReplyFragment.initialIndex != i) {
                    draftForwardReplyFragment.initialIndex = i;
                    draftForwardReplyFragment.selectedSecretary = draftForwardReplyFragment.secretarials.get(i);
                    draftForwardReplyFragment.secretarialTextView.setText(draftForwardReplyFragment.selectedSecretary.title);
                    // Receivers chosen for another secretary are dropped
                    if (draftForwardReplyFragment.receiverChips.getTokens() != null && !draftForwardReplyFragment.receiverChips.getTokens().isEmpty() &&
                        !((StaffRecipientChip) draftForwardReplyFragment.receiverChips.getTokens().get(0)).secretarialId
                            .equals(draftForwardReplyFragment.selectedSecretary.id))
                        draftForwardReplyFragment.receiverChips.clear();
                    // The chip view is reloaded from getReceiverTokens() whether or not the clear
                    // above ran.
                    draftForwardReplyFragment.receiverChips.setObjects(draftForwardReplyFragment.getReceiverTokens());
                    dialogInterface.dismiss();
                    // Both branches end with dismiss(), so the dialog closes in either case.
                    break;
                } else
                    dialogInterface.dismiss();
                break;
            case 2:
                AddFinalReceiversFragment addFinalReceiversFragment = (AddFinalReceiversFragment) m_Callback;
                // Cases 2, 3, 12 and the default act only while getActivity() is non-null. Cases 3 and the
                // default take the fragment from field fragment of BackPressCallback and never call dismiss().
                if (addFinalReceiversFragment.getActivity() != null) {
                    // The back stack is popped first. The dialog is dismissed only when the
                    // activity exists.
                    addFinalReceiversFragment.getActivity().getSupportFragmentManager().popBackStack();
                    dialogInterface.dismiss();
                }
                break;
            case 3:
                addFinalReceiversFragment = ((AddFinalReceiversFragment) ((BackPressCallback) m_Callback).fragment);
                if (addFinalReceiversFragment.getActivity() != null)
                    addFinalReceiversFragment.getActivity().getSupportFragmentManager().popBackStack();
                break;
            case 4:
                LetterForwardFragment letterForwardFragment = (LetterForwardFragment) m_Callback;
                // priorityIndex and priority are set together, so the index always matches the
                // entry taken from configuration.priorities.
                letterForwardFragment.priorityIndex = i;
                letterForwardFragment.priority = letterForwardFragment.configuration.priorities.get(i);
                letterForwardFragment.priorityTextView.setText(letterForwardFragment.priority.title);
                dialogInterface.dismiss();
                break;
            case 5:
                ((LetterForwardReceiversFragment) m_Callback).sendForwardRequest(true);
                break;
            case 6:
                // The receivers fragment is reached through the field of the ReferenceErrorHandler
                // passed as callback.
                LetterForwardReceiversFragment letterForwardReceiversFragment = ((ReferenceErrorHandler) m_Callback).fragment;
                if (letterForwardReceiversFragment.getActivity() != null)
                    letterForwardReceiversFragment.uploadAttachmentsAndSend(true, 0, 4);
                break;
            case 7:
                CustomEditText customEditText = (CustomEditText) m_Callback;
                // The shortcut text shortcuts[i] is inserted at the selection start. When
                // getText() is null nothing is inserted, but the dialog is still dismissed.
                if (customEditText.getText() != null)
                    customEditText.getText().insert(customEditText.getSelectionStart(), customEditText.shortcuts[i]);
                dialogInterface.dismiss();
                break;
            case 8:
                VoiceRecorderFragment voiceRecorderFragment = (VoiceRecorderFragment) m_Callback;
                if (voiceRecorderFragment.getActivity() != null) {
                    // The chronometer stops, then the recorder stops and is released. The field is
                    // then set to null, so the released recorder is not kept, and only after that
                    // is the activity finished.
                    voiceRecorderFragment.chronometer.stop();
                    voiceRecorderFragment.recorder.stop();
                    voiceRecorderFragment.recorder.release();
                    voiceRecorderFragment.recorder = null;
                    voiceRecorderFragment.getActivity().finish();
                }
                break;
            case 9:
                ActivityContext activityContext = (ActivityContext) m_Callback;
                // The activity finishes only when a holder exists and its status, cast to
                // StatusState, reports isFinished.
                if (activityContext.activityHolder != null && ((StatusState) activityContext.activityHolder.status).isFinished)
                    ((BaseActivity) activityContext.activityHolder.activity).finish();
                break;
            case 10:
                AppCompatActivity compatActivity = (AppCompatActivity) m_Callback;
                // The keyboard is hidden before finish().
                MessageUtils.hideKeyboard(compatActivity);
                compatActivity.finish();
                break;
            case 11:
                LetterForwardActivity letterForwardActivity = (LetterForwardActivity) m_Callback;
                // The flag is set before onBackPressed() is called, so the back handling already
                // sees it as true.
                letterForwardActivity.ignoreBackConfirmation = true;
                letterForwardActivity.onBackPressed();
                break;
            case 12:
                CKEditorFragment ckEditorFragment = (CKEditorFragment) m_Callback;
                if (ckEditorFragment.getActivity() != null) {
                    // This matches case 2 for a CKEditorFragment: pop, then dismiss, only while
                    // attached.
                    ckEditorFragment.getActivity().getSupportFragmentManager().popBackStack();
                    dialogInterface.dismiss();
                }
                break;
            default:
                BackPressCallback fm = (BackPressCallback) m_Callback;
                // The default expects the wrapped fragment to be a CKEditorFragment.
                ckEditorFragment = (CKEditorFragment) fm.fragment;
                if (ckEditorFragment.getActivity() != null)
                    ckEditorFragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
    // </editor-fold>
}
