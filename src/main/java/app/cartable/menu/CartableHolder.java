/*
 * Handles a click on a toolbar image button by running the activity's access check for the stored
 * access result and command, passing a CartableCallback built from this handler and the button.
 */
package app.cartable.menu;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import app.cartable.letter.CartableCallback;

public final class CartableHolder implements View.OnClickListener
{
    public final CartableMenuHandler owner;
    public final Configuration.AccessResult accessResult;
    public final Command command;
    /**
     * Given by the caller and passed on to the callback on each click.
     */
    public final AppCompatImageButton button;

    public CartableHolder(final CartableMenuHandler menuHandler, final Configuration.AccessResult result, final Command cmd, final AppCompatImageButton drawerButton)
    {
        owner = menuHandler;
        accessResult = result;
        command = cmd;
        button = drawerButton;
    }

    @Override
    public final void onClick(View view)
    {
        CartableUiDelegate cartableDelegate = owner;
        CartableFragment fragment = cartableDelegate.fragment;
        // Does nothing while getActivity() returns null; after that the cast requires a BaseActivity.
        if (fragment.getActivity() == null) return;
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        // A new callback is built on every click, so no callback state carries over from one click
        // to the next.
        CartableCallback callback = new CartableCallback(4, cartableDelegate, button);
        activity.checkAccess(accessResult, command, callback);
    }
}
