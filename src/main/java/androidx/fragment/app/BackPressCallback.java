package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.correspondence.click.DialogClickListener2;

import com.jaltetec.didgah.common.ui.VoiceRecorderFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.send.AddFinalReceiversFragment;

import util.MessageUtils;

/**
 * The app's back handler for fragments that must see the back press first (an app class that the
 * obfuscator filed under this package). kind tells which fragment the field fragment holds: 2 AddFinalReceiversFragment,
 * 3 SendDraftContainerFragment, 4 VoiceRecorderFragment, 5 CKEditorFragment. DialogClickListener2 reads
 * fragment back when a confirm dialog of kind 3 (or of its default kind, 13) is accepted.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final Object fragment;
    public final int kind;

    public BackPressCallback(Object fragment, int kind) {
        super(true);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 2: {
                AddFinalReceiversFragment fragment = (AddFinalReceiversFragment) this.fragment;
                if (fragment.getActivity() == null)
                    return;
                // Unsaved edits are confirmed first; DialogClickListener2 kind 3 pops the fragment.
                if (fragment.dataChanged) {
                    MessageUtils.showConfirmDialog((AppCompatActivity) fragment.getActivity(), R.string.confirm_loosing_data_after_exit_string, new DialogClickListener2(3, this));
                } else {
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            }
            case 4:
                ((VoiceRecorderFragment) this.fragment).exitRecorder();
                break;
            case 5: {
                // Leaving the editor drops what was typed since the last send: confirmed first,
                // DialogClickListener2's default kind pops the editor.
                Fragment fragment = (Fragment) this.fragment;
                if (fragment.getActivity() == null)
                    return;
                MessageUtils.showConfirmDialog((AppCompatActivity) fragment.getActivity(), R.string.confirm_loosing_data_after_exit_string, new DialogClickListener2(13, this));
                break;
            }
            default: {
                // The container leaves like the activity would, after confirming the loss of the
                // form (DialogClickListener2 kind 10 finishes the activity).
                Fragment fragment = (Fragment) this.fragment;
                if (fragment.getActivity() == null)
                    return;
                MessageUtils.showConfirmDialog((AppCompatActivity) fragment.getActivity(), R.string.confirm_loosing_data_after_exit_string, new DialogClickListener2(10, fragment.getActivity()));
                break;
            }
        }
    }
}
