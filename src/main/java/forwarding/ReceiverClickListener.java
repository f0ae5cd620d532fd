/*
 * Handles taps on a receiver row of LetterForwardReceiversFragment, which it reaches through the
 * adapter's data field. Action 0 removes the row from receiverGroups and notifies the adapter. Any
 * other action records the row index and asks LetterForwardActivity to forward that receiver group
 * with code 8.
 */
package forwarding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.onboarding.MultiTypeAdapter;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardActivity;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;

import app.network.FileSelection;

/**
 * Handles clicks on a receiver item of {@link LetterForwardReceiversFragment}.
 */
public final class ReceiverClickListener implements View.OnClickListener {

    public final int action;
    public final MultiTypeAdapter holder;
    public final ReceiverViewHolder viewHolder;

    /**
     * @param fragmentHolder the associated fragment holder
     * @param holderObject   the pressed holder
     * @param whichAction    specifies which action must be performed
     */
    public ReceiverClickListener(MultiTypeAdapter fragmentHolder, ReceiverViewHolder holderObject, int whichAction) {

        action = whichAction;
        holder = fragmentHolder;
        viewHolder = holderObject;
    }

    @Override
    public void onClick(View v) {
        // A row already removed, as on a second quick tap, has no position.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION)
            return;

        switch (action) {
            case 0:
                // holder.data must be the receivers fragment; the cast fails for any other data.
                LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) holder.data;
                if (fragment.getActivity() != null) {
                    // Both calls read the same index, because the adapter learns of the removal
                    // only on the next line.
                    fragment.receiverGroups.remove(viewHolder.getAdapterPosition());
                    fragment.receiversAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    // Invalidating the options menu makes the activity rebuild it after the list
                    // has changed.
                    fragment.getActivity().invalidateOptionsMenu();
                }
                break;

            default:
                fragment = (LetterForwardReceiversFragment) holder.data;
                if (fragment.getActivity() != null) {
                    // The tapped row's position is stored on the fragment before the forward call.
                    // The cast requires the host activity to be a LetterForwardActivity, and a
                    // file source is passed only when receiverGroup is set.
                    fragment.removedIndex = viewHolder.getAdapterPosition();
                    ((LetterForwardActivity) fragment.getActivity()).forwardLetter(8, fragment.staffId,
                            fragment.receiverGroups.get(viewHolder.getAdapterPosition()),
                            fragment.getAllReceivers(), fragment.receiverGroup != null ? (FileSelection) fragment.receiverGroup.source : null);
                }
                break;
        }
    }
}
