package app.correspondence.click;

import android.view.View;
import android.widget.CompoundButton;

import app.ckeditor.callback.CKEditorResult;
import app.correspondence.draft.DraftViewState;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import com.google.android.material.chip.Chip;

/**
 * kind picks the target type. A target of another type throws ClassCastException.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckChangeListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (this.kind) {
            case 0: {
                DraftForwardReplyFragment fragment = (DraftForwardReplyFragment)this.target;
                if(checked) {
                    // With several signatures, the chooser button is shown. With one, the
                    // signature at selectedSignatureIndex is picked directly.
                    if(fragment.signatures.size() > 1) {
                        // Unchecking hides the button but leaves selectedSignature as it was.
                        fragment.signatureButton.setVisibility(View.VISIBLE);
                    } else {
                        fragment.selectedSignature = fragment.signatures.get(fragment.selectedSignatureIndex);
                    }
                } else {
                    fragment.signatureButton.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                DraftViewState viewState = ((SendDraftFragment)this.target).viewModel.formState;
                // Without a view state, the change is not recorded anywhere.
                if(viewState != null) {
                    viewState.addRegistrarToDestination = checked;
                }
                return;
            }
            case 2: {
                CKEditorFragment fragment = (CKEditorFragment)this.target;
                fragment.binding.webView.setShowActionModeMenu(checked);
                CKEditorResult result = (CKEditorResult) fragment.viewModel.result.getValue();
                if(result != null) {
                    result.saved = checked;
                }
                return;
            }
            default: {
                /* left out: a copy of Chip's own internal check handling (ChipGroup's checkable group and the chip's
                   private listener), which the library's Chip already runs itself and whose internals are not public
                Chip chip = (Chip)this.target;
                com.google.android.material.internal.j_2 internalListener = chip.x;
                if(internalListener != null) {
                    com.google.android.material.internal.b_2 group = (com.google.android.material.internal.b_2) ((com.google.android.material.internal.a_2) internalListener).p;
                    // The group is updated first, and d runs only when the a or e call returns
                    // true. The chip's own listener is called afterwards either way.
                    if(checked ? group.a(chip) : group.e(chip, group.b)) {
                        group.d();
                    }
                }

                CompoundButton.OnCheckedChangeListener listener = chip.w;
                if(listener != null) {
                    listener.onCheckedChanged(button, checked);
                }
                */
                return;
            }
        }
    }
}
