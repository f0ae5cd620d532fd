/*
 * Shows a toast on a long press and consumes the press. The type picks what is shown: 0 shows the
 * fragment's display-name text, 1 shows the current staff's title, and any other type shows the
 * title of the token under a chip view holder. The target is cast without a check, so it must
 * match the type.
 */
package cartable;

import android.view.View;
import android.widget.Toast;

import com.jaltetec.didgah.chipsview.SelectTokenAdapter;
import com.jaltetec.didgah.chipsview.TokenViewHolder;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

public final class CartableLongClickListener implements View.OnLongClickListener
{
    public final int type;
    public final Object target;
    public CartableLongClickListener(int type, Object target)
    {
        this.type = type;
        this.target = target;
    }

    private boolean onLongClick(TokenViewHolder holder)
    {
        SelectTokenAdapter adapter = holder.adapter;
        // The title is looked up in the adapter's displayed items at the holder's current binding
        // position, so it reflects the item bound right now.
        Toast.makeText(adapter.context, adapter.displayedItems.get(holder.getBindingAdapterPosition()).item.getTitle(), Toast.LENGTH_SHORT).show();
        // Returning true tells Android the long press was consumed, so no click is delivered for
        // it.
        return true;
    }

    private boolean showStaffTitle(CartableFragment cartableFragment)
    {
        // No toast is shown when getActivity() is null, but the press is still consumed.
        if (cartableFragment.getActivity() != null)
            Toast.makeText(cartableFragment.getActivity(), cartableFragment.currentStaff.title, Toast.LENGTH_LONG).show();
        return true;
    }

    private boolean showDisplayName(CartableFragment cartableFragment)
    {
        if (cartableFragment.getActivity() != null)
            Toast.makeText(cartableFragment.getActivity(), cartableFragment.displayNameView.getText(), Toast.LENGTH_LONG).show();
        return true;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        switch (type)
        {
            case 0:
                return showDisplayName((CartableFragment) this.target);
            case 1:
                return showStaffTitle((CartableFragment) this.target);
            default:
                return onLongClick((TokenViewHolder) this.target);
        }
    }
}
