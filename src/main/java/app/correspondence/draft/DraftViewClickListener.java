/*
 * Handles taps on the draft form's action views. Code 0, used by the error view, reloads the draft
 * through the view model with the fragment's document-manager configuration. Code 1 opens the file
 * picker for body files and any other code opens it for attachments. The observer assigns 1 to the
 * add-body-file button and 2 to the add-attachment button.
 */
package app.correspondence.draft;

import android.view.View;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

public final class DraftViewClickListener implements View.OnClickListener {

    public final int action;
    public final SendDraftFragment fragment;

    public DraftViewClickListener(SendDraftFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {

        switch (action) {
            case 0:
                // getActivity() is dereferenced here without a check, so the view that holds this
                // listener must only be clickable while the fragment is attached.
                fragment.viewModel.load(fragment.getActivity().getApplication(), fragment.documentManagerConfig);
                break;
            case 1:
                fragment.pickFile(true);
                break;
            default:
                fragment.pickFile(false);
                break;
        }
    }
}
