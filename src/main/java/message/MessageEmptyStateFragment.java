package message;

import com.jaltetec.didgah.correspondence.R;

import app.filepicker.BaseEmptyStateFragment;

/**
 * Empty-state screen for messages: the message icon and text.
 */
public class MessageEmptyStateFragment extends BaseEmptyStateFragment {

    @Override
    public final int getIconResId() {
        return R.drawable.ic_navigation_message;
    }

    @Override
    public final int getMessageResId() {
        return R.string.fragment_empty_message__text;
    }
}
