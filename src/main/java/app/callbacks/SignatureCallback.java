/*
 * Delivers a loaded signature list to one of two screens: type 0 casts the fragment to
 * ConvertDraftDialog, and any other type casts it to DraftForwardReplyFragment. On success the
 * list is stored on that screen and its views are rebuilt. On failure the exception goes to that
 * screen's error helper, with a tag naming the source.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;

import app.error.ServiceException;
import app.signature.SignaturesListener;

import java.util.List;

@SuppressWarnings("rawtypes")
public final class SignatureCallback implements SignaturesListener {

    /**
     * Only 0 is singled out; every other value selects the draft forward/reply screen, so a
     * mismatched fragment makes the cast throw ClassCastException.
     */
    public final int type;
    public final Fragment fragment;

    public SignatureCallback(final int type, final Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onSignaturesLoaded(final List signatures) {
        switch (this.type) {
            case 0: {
                final ConvertDraftDialog dialog = (ConvertDraftDialog) this.fragment;

                // The list is assigned before populateViews so the redraw uses the new signatures.
                dialog.signatures = signatures;

                dialog.populateViews();

                break;
            }
            default: {
                final DraftForwardReplyFragment fragment = (DraftForwardReplyFragment) this.fragment;

                // Stored before updateView, for the same reason as in the dialog case.
                fragment.signatures = signatures;

                fragment.updateView();
                break;
            }
        }
    }

    @Override
    public final void onExceptionOccurred(final int requestCode, final ServiceException exception) {

        switch (this.type) {
            case 0: {
                final ConvertDraftDialog dialog = (ConvertDraftDialog) this.fragment;

                dialog.requestTracker.handleException(dialog.getActivity(), exception, "DraftConvertDialogFragment$SignatureCallback.onExceptionOccurred()");

                break;
            }
            default: {
                final DraftForwardReplyFragment fragment = (DraftForwardReplyFragment) this.fragment;

                fragment.dataLoader.handleException(fragment.getActivity(), exception, "DraftForwardReplyFragment$SignatureCallback.onExceptionOccurred()");

                break;
            }
        }
    }
}
