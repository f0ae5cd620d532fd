package app.correspondence.click;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.o1_2;

import cartable.CartablePresenter;
import app.cartable.letter.LetterCartableController;
import app.cartable.letter.LetterItem;
import app.cartable.letter.LetterListCallback;
import app.common.MessageUtils;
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

/**
 * kind picks how first and second are cast. Each pair must match its branch or the click throws
 * ClassCastException.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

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
                // Hot keys are read before the activity check, so getHotKeys runs even when
                // nothing is shown.
                String[] hotKeys = draftForwardReplyFragment.draftData.getHotKeys().toArray(new String[0]);
                if(draftForwardReplyFragment.getActivity() == null) {
                    return;
                }

                MessageUtils.hideKeyboard(draftForwardReplyFragment.getActivity());
                AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                // The listener gets the same array as the list, so a clicked position maps
                // straight to its hot key.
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
                    // This one index is used for the draft list and for adapter.g, keeping the two
                    // aligned. The draft is also marked changed.
                    int adapterPosition = referenceViewHolder.c();
                    ReferencesFragment referencesFragment = (ReferencesFragment)onRemove.target;
                    referencesFragment.draft.references.remove(adapterPosition);
                    referencesFragment.draft.changed = true;
                    referencesFragment.adapter.g(adapterPosition);
                }

                return;
            }
            case 2: {
                LetterListCallback letterListCallback = (LetterListCallback)this.first;
                LetterItem letterItem = (LetterItem)this.second;
                LetterCartableController letterCartableController = letterListCallback.owner;
                // Terminates only the clicked letter, wrapped as a one-item list.
                LetterCartableController.showTerminateDialog(letterCartableController, CartablePresenter.singletonList(letterItem), 0, letterCartableController.simpleTerminateAccess, CorrespondenceCommand.TerminateLetter);
                return;
            }
            case 3: {
                LetterForwardFragment letterForwardFragment = (LetterForwardFragment)this.first;
                androidx.appcompat.app.i_2 choices = (androidx.appcompat.app.i_2)this.second;
                if(letterForwardFragment.getActivity() == null) {
                    return;
                }

                MessageUtils.hideKeyboard(letterForwardFragment.getActivity());
                a0.s_2 builder = new a0.s_2(letterForwardFragment.getActivity());
                // The current priorityIndex is preselected, and ChoiceClickListener kind 4 applies
                // the choice.
                builder.f(choices, letterForwardFragment.priorityIndex, new ChoiceClickListener(4, letterForwardFragment));
                builder.a().show();
                return;
            }
            case 4: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter)this.first;
                o1_2 viewHolder = (o1_2)this.second;
                TrackingStatusDialog trackingStatusDialog = (TrackingStatusDialog)multiTypeAdapter.data;
                LetterForwardReceiversFragment letterForwardReceiversFragment = trackingStatusDialog.receiversFragment;
                if(letterForwardReceiversFragment != null) {
                    // The status index comes from the clicked row, then the forward is submitted.
                    letterForwardReceiversFragment.selectedStatusIndex = viewHolder.c();
                    letterForwardReceiversFragment.submitForward();
                }

                // The dialog is closed even when no receivers fragment is attached.
                trackingStatusDialog.C0();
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
                // Outside action mode, a click clears the active row and unchecks it. In
                // expandable mode, a click on the already active row does nothing. In action mode,
                // the click toggles selection and marks the item checked.
                boolean notInActionMode = selectableAdapter.actionMode == null || !selectableAdapter.actionMode.active;
                if(notInActionMode) {
                    if(selectableAdapter.expandable && selectableAdapter.activePosition == detailHolder.c()) {
                        return;
                    }

                    selectableAdapter.clearActivePosition();
                    selectableAdapter.callbacks.setItemChecked(detailHolder.c(), false);
                    return;
                }

                selectableAdapter.toggleSelection(detailHolder.c());
                selectableAdapter.callbacks.setItemChecked(detailHolder.c(), true);
            }
        }
    }
}
