/*
 * Routes a click by the action index given at construction: index 0 resets the fragment's tag
 * filter state if one exists, and any other index opens the fragment's tag selector.
 */
package app.cartable.menu;

import android.view.View;

import app.letter.TagFilterState;

public final class ActionClickListener implements View.OnClickListener
{
    public final CartableMenuHandler owner;
    public final int selectedAction;

    public ActionClickListener(CartableMenuHandler cartableMenu, int i)
    {
        selectedAction = i;
        owner = cartableMenu;
    }

    @Override
    public final void onClick(View view)
    {
        switch (selectedAction)
        {
            case 0:
                TagFilterState searchPanel = owner.fragment.searchPanel;
                // With no search panel, index 0 does nothing.
                if (searchPanel != null)
                {
                    searchPanel.reset();
                    break;
                }
                break;
            default:
                owner.fragment.openTagSelector();
                break;
        }
    }
}
