/*
 * Routes one View click to one of seven unrelated actions, chosen by an integer kind fixed at
 * construction. The two Object fields carry what that action needs and are cast to their types
 * only inside the matching branch. The actions open a hot-key picker, remove a reference row,
 * start termination of one letter, open a priority picker, submit a tracking status, toggle a tag
 * node, or update list selection. A kind that does not match the objects supplied surfaces as a
 * ClassCastException at click time, not at construction.
 */
package app.correspondence.click;

import android.view.View;
import java.util.ArrayList;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cartable.CartablePresenter;
import app.cartable.letter.LetterCartableController;
import app.cartable.letter.LetterItem;
import app.cartable.letter.LetterListCallback;
import util.MessageUtils;
import app.controller.CallbackAdapter;
import app.correspondence.draft.ReferenceViewHolder;
import app.correspondence.draft.ReferencesAdapter;
import app.correspondence.ui.InsertTextClickListener;
import app.filepicker.AlertDialogFragment;
import app.selection.DetailHolder;
import app.selection.SelectableAdapter;
import app.tree.CategoryTreeNode;
import app.tree.TagNodeViewHolder;

import com.jaltetec.didgah.common.onboarding.MultiTypeAdapter;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;
import com.jaltetec.didgah.correspondence.draft.send.ReferencesFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;
import correspondence.recipient.CorrespondenceCommand;
import forwarding.TrackingStatusDialog;
import treeview.NodeWrapper;

public final class ClickActionListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * Kind 0 expects a DraftForwardReplyFragment and an EditText, 1 a ReferencesAdapter and a
     * ReferenceViewHolder, 2 a LetterListCallback and a LetterItem, 3 a LetterForwardFragment and
     * an ArrayAdapter, 4 a MultiTypeAdapter and a ViewHolder, 5 a TagNodeViewHolder and a
     * NodeWrapper. Any other kind expects a SelectableAdapter and a DetailHolder.
     */
    public ClickActionListener(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DraftForwardReplyFragment draftForwardReplyFragment = (DraftForwardReplyFragment)this.first;
                EditText editText = (EditText)this.second;
                // The same array backs both the dialog rows and the InsertTextClickListener, so a
                // picked row index points at the same string in each.
                String[] hotKeys = draftForwardReplyFragment.draftData.getHotKeys().toArray(new String[0]);
                // getActivity() is null while the fragment is detached. Returning here skips the
                // keyboard hide and the dialog, and both need the activity and its
                // FragmentManager.
                if(draftForwardReplyFragment.getActivity() == null) {
                    return;
                }

                MessageUtils.hideKeyboard(draftForwardReplyFragment.getActivity());
                AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                alertDialogFragment.setItems(hotKeys, new InsertTextClickListener(draftForwardReplyFragment, editText, hotKeys, 2));
                alertDialogFragment.showDivider = true;
                alertDialogFragment.cancelableOutside = true;
                alertDialogFragment.show(draftForwardReplyFragment.getActivity().getSupportFragmentManager(), "tag_dialog_select_hot_key");
                return;
            }
            case 1: {
                ReferencesAdapter referencesAdapter = (ReferencesAdapter)this.first;
                ReferenceViewHolder referenceViewHolder = (ReferenceViewHolder)this.second;
                CallbackAdapter onRemove = referencesAdapter.onRemove;
                if(onRemove != null) {
                    // NO_POSITION (-1) comes back when the holder's item is no longer in the
                    // adapter, for example after a second tap during removal. Without this guard a
                    // negative index would reach remove.
                    int adapterPosition = referenceViewHolder.getAdapterPosition();
                    if(adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ReferencesFragment referencesFragment = (ReferencesFragment)onRemove.target;
                    // The item leaves the backing list before notifyItemRemoved is called at the
                    // same index, so the adapter count already matches. Removing position 2 of 5
                    // leaves 4 items and shifts the old rows 3 and 4 up.
                    referencesFragment.draft.extraItems.remove(adapterPosition);
                    referencesFragment.draft.required = true;
                    referencesFragment.adapter.notifyItemRemoved(adapterPosition);
                }

                return;
            }
            case 2: {
                LetterListCallback letterListCallback = (LetterListCallback)this.first;
                LetterItem letterItem = (LetterItem)this.second;
                LetterCartableController letterCartableController = letterListCallback.owner;
                // The clicked item goes through CartablePresenter.singletonList and is cast to
                // ArrayList for the shared terminate dialog, along with the owner's
                // simpleTerminateAccess and the TerminateLetter command.
                LetterCartableController.showTerminateDialog(letterCartableController, (ArrayList) CartablePresenter.singletonList(letterItem), 0, letterCartableController.simpleTerminateAccess, CorrespondenceCommand.TerminateLetter);
                return;
            }
            case 3: {
                LetterForwardFragment letterForwardFragment = (LetterForwardFragment)this.first;
                android.widget.ArrayAdapter choices = (android.widget.ArrayAdapter)this.second;
                if(letterForwardFragment.getActivity() == null) {
                    return;
                }

                MessageUtils.hideKeyboard(letterForwardFragment.getActivity());
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(letterForwardFragment.getActivity());
                // The current priorityIndex is passed as the checked row, so the dialog opens with
                // the existing priority marked. DialogClickListener2 with kind 4 receives the
                // pick.
                builder.setSingleChoiceItems(choices, letterForwardFragment.priorityIndex, new DialogClickListener2(4, letterForwardFragment));
                builder.create().show();
                return;
            }
            case 4: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter)this.first;
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder)this.second;
                TrackingStatusDialog trackingStatusDialog = (TrackingStatusDialog)multiTypeAdapter.data;
                LetterForwardReceiversFragment letterForwardReceiversFragment = trackingStatusDialog.receiversFragment;
                if(letterForwardReceiversFragment != null) {
                    // The clicked row's position becomes the status index before submitForward
                    // runs; tapping the third row sets 2.
                    letterForwardReceiversFragment.selectedStatusIndex = viewHolder.getAdapterPosition();
                    letterForwardReceiversFragment.submitForward();
                }

                // The dialog closes whether or not a receivers fragment is attached to it.
                trackingStatusDialog.dismiss();
                return;
            }
            case 5: {
                TagNodeViewHolder tagNodeViewHolder = (TagNodeViewHolder)this.first;
                NodeWrapper nodeWrapper = (NodeWrapper)this.second;
                // Toggles the node's selection and mirrors it on the check box.
                boolean selected = ((CategoryTreeNode)nodeWrapper.node).selected ^= true;
                tagNodeViewHolder.checkBox.setChecked(selected);
                return;
            }
            default: {
                SelectableAdapter selectableAdapter = (SelectableAdapter)this.first;
                DetailHolder detailHolder = (DetailHolder)this.second;
                // Outside action mode, a tap in an expandable list on the row that is already
                // active does nothing, and any other tap clears the active row and reports that
                // row unchecked. Inside action mode, the tap flips the row's selection and reports
                // it checked. Example: actionMode is null, expandable is true and activePosition
                // is 3. A tap on row 3 returns at once, while a tap on row 4 clears the active row
                // and unchecks row 4.
                boolean notInActionMode = selectableAdapter.actionMode == null || !selectableAdapter.actionMode.active;
                if(notInActionMode) {
                    if(selectableAdapter.expandable && selectableAdapter.activePosition == detailHolder.getAdapterPosition()) {
                        return;
                    }

                    selectableAdapter.clearActivePosition();
                    selectableAdapter.callbacks.setItemChecked(detailHolder.getAdapterPosition(), false);
                    return;
                }

                selectableAdapter.toggleSelection(detailHolder.getAdapterPosition());
                selectableAdapter.callbacks.setItemChecked(detailHolder.getAdapterPosition(), true);
            }
        }
    }
}
