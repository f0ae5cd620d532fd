/*
 * Passes file-attachment events from the attachment layer on to a LetterForwardFragment. Errors go
 * to the fragment's file selector, and changes to the file list refresh the visibility of the
 * attachments area.
 */
package forwarding;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;

import app.error.ServiceException;

/**
 * Passes file events to the {@link LetterForwardFragment}.
 */
public final class FileInterface extends app.attachment.FileInterface {

    public final LetterForwardFragment fragment;

    public FileInterface(LetterForwardFragment fragmentObject) {

        fragment = fragmentObject;
    }

    @Override
    public void onError(ServiceException ex) {

        fragment.fileSelector.showError(fragment.getActivity(), ex, "LetterForwardFragment$FileInterface.onExceptionOccurred()");
    }

    @Override
    public void onFileRemoved() {

        // Visibility is refreshed only when a removal empties the attachment list; removing one of
        // several files leaves the area as it is.
        if (fragment.attachments.isEmpty())
            fragment.updateAttachmentsVisibility();
    }

    @Override
    public void onFilesChanged() {

        fragment.updateAttachmentsVisibility();
    }

    @Override
    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }
}
