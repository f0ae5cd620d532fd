package filepicker;

import androidx.fragment.app.Fragment;

/**
 * A screen that opens the add-file sheet: the picker starts its activities from this fragment.
 */
public interface FilePickerHost {
    Fragment getHostFragment();
}
