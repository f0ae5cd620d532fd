/*
 * Stores the reference type picked in a row's spinner back into the matching draft reference item.
 * It also raises the form's changed flag when the pick differs from the stored type.
 */
package app.correspondence.draft;

import android.view.View;
import android.widget.AdapterView;

import app.controller.CallbackAdapter;

import com.jaltetec.didgah.correspondence.draft.send.ReferencesFragment;

public final class ReferenceSpinnerListener implements AdapterView.OnItemSelectedListener
{
    public final ReferenceViewHolder holder;
    public final ReferencesAdapter adapter;

    public ReferenceSpinnerListener(ReferencesAdapter adapter, ReferenceViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        ReferencesAdapter adapter = this.adapter;


        // The fragment is reached through the target of the adapter's onRemove CallbackAdapter.
        // Without that adapter, selections are not recorded.
        CallbackAdapter listener = adapter.onRemove;

        if (listener == null)
        {
            return;
        }

        // The holder's current adapter position is read when the event fires, not when the row was
        // bound, so it still points at the right item after rows shift.
        int itemPosition = this.holder.getAdapterPosition();
        DraftRecipient type = adapter.spinnerOptions.referenceTypes.get(position);


        ReferencesFragment fragment = (ReferencesFragment) listener.target;


        // Mark the form as changed only when another type was picked
        if (type != null)
        {
            if (!type.equals(fragment.draft.extraItems.get(itemPosition).referenceType))
            {
                fragment.draft.hasCopyFlag = true;
            }
        }


        // The stored type is overwritten even when it is unchanged or null.
        fragment.draft.extraItems.get(itemPosition).referenceType = type;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
