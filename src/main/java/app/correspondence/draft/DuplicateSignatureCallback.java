/*
 * Reacts to the result of checking whether the signature image is a duplicate. A non-duplicate
 * goes straight to signing and sending. A duplicate reads the current draft state from the view
 * model and shows a dialog based on the duplicate-signature setting. The WARN dialog asks yes or
 * no, and PREVENT shows a single OK. The buttons use DraftSendDialogClickListener codes to
 * continue the send flow. Errors go to the container fragment's data holder.
 */
package app.correspondence.draft;

import androidx.lifecycle.MutableLiveData;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

import app.filepicker.AlertDialogFragment;
import app.network.AsyncTask2;
import callback.CorrespondenceFileCallback;
import app.error.ServiceException;

public final class DuplicateSignatureCallback extends CorrespondenceFileCallback {

    public final SendDraftContainerFragment fragment;

    public DuplicateSignatureCallback(SendDraftContainerFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public void onSignatureImageChecked(boolean isDuplicate) {

        // Passing false here differs from the dialog path, where the "yes" button calls
        // signAndSend(true).
        if (!isDuplicate) {
            fragment.signAndSend(false);
            return;
        }

        AsyncTask2.hideKeyboard(fragment.getActivity());
        MutableLiveData liveData = fragment.viewModel.stateLive;
        // A missing LiveData or an empty value both end in a null state, which stops the method
        // below.
        SendDraftState state = liveData != null
                ? (SendDraftState) liveData.getValue()
                : (SendDraftState) null;

        if (fragment.getActivity() == null || state == null) return;

        // Only WARN and PREVENT show a dialog; any other behavior value returns without a dialog
        // and without continuing the send.
        ValidationLevel behavior = state.settings.duplicateSignatureBehavior;
        if (behavior == ValidationLevel.WARN) {
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.message = fragment.getString(R.string.fragment_draft_send__send_duplicate_signature_behavior_warn);
            dialog.messageRes = 0;
            String positiveTitle = fragment.getString(R.string.dialog__positive_button_title_yes);
            // "Yes" uses code 1, which calls signAndSend(true); "No" uses code 2, which skips
            // signing and calls uploadAttachmentsAndSend(-1).
            DraftSendDialogClickListener positiveListener = new DraftSendDialogClickListener(fragment, 1);
            dialog.positiveText = positiveTitle;
            dialog.positiveListener = positiveListener;
            String negativeTitle = fragment.getString(R.string.dialog__negative_button_title_no);
            DraftSendDialogClickListener negativeListener = new DraftSendDialogClickListener(fragment, 2);
            dialog.negativeText = negativeTitle;
            dialog.negativeListener = negativeListener;
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "tag_duplicate_signature_warn");

        } else if (behavior == ValidationLevel.PREVENT) {
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.message = fragment.getString(R.string.fragment_draft_send__send_duplicate_signature_behavior_prevent);
            dialog.messageRes = 0;
            String positiveTitle = fragment.getString(R.string.dialog__positive_button_title_ok);
            // The only button uses code 3, which calls uploadAttachmentsAndSend(-1), so the send
            // continues without signing.
            DraftSendDialogClickListener positiveListener = new DraftSendDialogClickListener(fragment, 3);
            dialog.positiveText = positiveTitle;
            dialog.positiveListener = positiveListener;
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "tag_duplicate_signature_prevent");
        }
    }

    @Override
    public void onExceptionOccurred(int error, ServiceException exception) {
        // The caught exception is wrapped in a new ServiceException before it is passed on, and
        // the label string identifies where the error arose.
        fragment.dataHolder.handle(fragment.getActivity(), new ServiceException(exception), "SendDraftContainerFragmentCorrespondenceFileCallback.onException()");
    }
}
