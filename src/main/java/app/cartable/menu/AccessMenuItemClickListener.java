/*
 * Handles a click on a menu item by asking the fragment's host activity to check the stored access
 * result for the stored command, with no callback, and returns that check's answer as the click's
 * handled flag.
 */
package app.cartable.menu;

import android.view.MenuItem;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;

public final class AccessMenuItemClickListener implements MenuItem.OnMenuItemClickListener
{
    /**
     * Gives the fragment whose activity runs the check; CartableDrawerDelegate builds this
     * listener for the partition item when access is neither HAS_NOT_ACCESS nor HAS_FULL_ACCESS.
     */
    public final CartableDrawerDelegate owner;
    public final Configuration.AccessResult accessResult;
    public final Command command;

    public AccessMenuItemClickListener(CartableDrawerDelegate owner, Configuration.AccessResult accessResult, Command command)
    {
        this.owner = owner;
        this.accessResult = accessResult;
        this.command = command;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // The cast requires getActivity() to return a BaseActivity.
        return ((BaseActivity) this.owner.fragment.getActivity()).checkAccess(this.accessResult, this.command, null);
    }
}
