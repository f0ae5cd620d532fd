/*
 * Handles taps on the cartable fragment by toggling its staff menu. The type value is stored, but
 * both switch branches end in toggleStaffMenu, so every type produces the same result.
 */
package cartable;

import android.view.View;

import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

public final class CartableClickListener implements View.OnClickListener
{
    public final int type;
    public final CartableFragment fragment;
    public CartableClickListener(CartableFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    private void onClick(CartableFragment fragment)
    {
        fragment.toggleStaffMenu();
    }

    @Override
    public final void onClick(View view)
    {
        switch (type)
        {
            case 0:
                fragment.toggleStaffMenu();
                return;
            default:
                onClick(fragment);
        }
    }
}
