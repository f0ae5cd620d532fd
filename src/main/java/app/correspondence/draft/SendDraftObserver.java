/*
 * A single object serves the send-draft container fragment in three roles: a LiveData observer, an
 * action callback and a tab title strategy. In onChanged, type picks the role. perform() starts
 * validation and sending with all three flags true. With type 0, onChanged reacts to state
 * changes. Any other type takes the value as a Boolean and shows or hides the fragment's
 * sign-and-send menu item, and does nothing while that item is null. onConfigureTab does not look
 * at type.
 */
package app.correspondence.draft;

import android.view.MenuItem;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jaltetec.didgah.correspondence.R;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

import app.util.ActionCallback;

public final class SendDraftObserver implements androidx.lifecycle.Observer, ActionCallback, TabLayoutMediator.TabConfigurationStrategy {
    public final int type;
    public final SendDraftContainerFragment fragment;

    public SendDraftObserver(SendDraftContainerFragment fragment, int id) {
        type = id;
        this.fragment = fragment;
    }

    @Override
    public void perform() {
        fragment.validateAndSend(true, true, true);
    }

    /**
     * Type 3 titles the container's tabs: page 0 is the send form, page 1 the references.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Every position other than 0 gets the references title, so a third tab would also read as
        // references.
        tab.setText(position == 0 ? R.string.fragment_send_draft_container__tab_draft : R.string.fragment_send_draft_container__tab_references);
    }

    @Override
    public void onChanged(Object o) {
        switch (type) {
            case 0: {
                // The state value is not read. Any change only rebuilds the options menu, and only
                // when getActivity() is non-null.
                SendDraftState data = (SendDraftState) o;
                androidx.lifecycle.Observer unused = null;
                androidx.fragment.app.Fragment f = fragment;
                if (f.getActivity() != null) {
                    f.getActivity().invalidateOptionsMenu();
                }
                break;
            }
            default: {
                // The value must be a non-null Boolean, because setVisible takes a primitive.
                Boolean visible = (Boolean) o;
                MenuItem menuItem = fragment.signSendMenuItem;
                if (menuItem != null) {
                    menuItem.setVisible(visible);
                }
                break;
            }
        }
    }
}
