package filepicker;

import androidx.fragment.app.Fragment;

import widget.CustomEditTextHandler;

/**
 * A form that submits a draft action once the user is confirmed; it gives the fragment whose
 * lifecycle the confirmation prompt follows. That fragment is also the one its CustomEditTexts
 * start the speech input from, so a DraftSubmitter is their CustomEditTextHandler.
 */
public interface DraftSubmitter extends CustomEditTextHandler {
    Fragment getLifecycleOwner();

    @Override
    default Fragment getFragment() {
        return getLifecycleOwner();
    }
}
