package widget;

import androidx.fragment.app.Fragment;

/**
 * The fragment of a CustomEditText: it starts the speech input and receives its result.
 */
public interface CustomEditTextHandler {

    Fragment getFragment();
}
