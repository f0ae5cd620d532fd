/*
 * Both overridden hooks are empty, so setting a title or updating the menu through this helper has
 * no effect.
 */
package app.detail.toolbar;

import app.ui2.ToolbarHelper;

public final class NullToolbarHelper extends ToolbarHelper {
    public NullToolbarHelper(Object fragment) {
        super(fragment);
    }

    @Override
    public final void setToolbarTitle(int titleRes) { }

    @Override
    public final void updateMenu() { }
}
