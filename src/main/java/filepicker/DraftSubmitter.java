package filepicker;

import androidx.fragment.app.Fragment;

/**
 * A form that submits a draft action once the user is confirmed; it gives the fragment whose
 * lifecycle the confirmation prompt follows.
 */
public interface DraftSubmitter {
    Fragment getLifecycleOwner();
}
