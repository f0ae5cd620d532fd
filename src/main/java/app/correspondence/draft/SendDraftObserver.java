package app.correspondence.draft;

import android.view.MenuItem;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

import app.utils.ActionCallback;

/**
 * One class serves two observers and a retry action. Type 0 receives SendDraftState; any other
 * type receives a Boolean for the sign-and-send item.
 */
public final class SendDraftObserver implements androidx.lifecycle.a0_2, ActionCallback {
    public final int type;
    public final SendDraftContainerFragment fragment;

    public SendDraftObserver(SendDraftContainerFragment fragment, int id) {
        type = id;
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.validateAndSend(true, true, true);
    }

    @Override
    public void f(Object o) {
        switch (type) {
            case 0: {
                // The state value is not read. Any change only rebuilds the options menu, and only
                // when B() is non-null.
                SendDraftState data = (SendDraftState) o;
                androidx.lifecycle.a0_2 unused = null;
                androidx.fragment.app.w_2 f = fragment;
                if (f.B() != null) {
                    f.B().invalidateOptionsMenu();
                }
                break;
            }
            default: {
                Boolean visible = (Boolean) o;
                MenuItem menuItem = fragment.signSendMenuItem;
                // The menu item may not exist yet; the visibility change is skipped until it does.
                if (menuItem != null) {
                    menuItem.setVisible(visible);
                }
                break;
            }
        }
    }
}
