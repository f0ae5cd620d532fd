/*
 * Opens a single-choice dialog for a draft forward or reply screen. The dialog lists the titles
 * from the fragment's signatures when m_Type is 0, or from its secretarials for any other type,
 * with the stored index checked. A tap goes to a DialogClickListener2 of type 0 or 1, which gets
 * this listener and reaches the fragment through it.
 */
package app.correspondence.click;

import android.view.View;

import android.widget.ArrayAdapter;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;

import androidx.appcompat.app.AlertDialog;

public final class ChoiceDialogClickListener implements View.OnClickListener {

    // <editor-fold defaultstate="collapsed" desc="Fields">
    public final DraftForwardReplyFragment fragment;
    /**
     * 0 picks the signature list. Every other value picks the secretary list.
     */
    public final int m_Type;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor">
    public ChoiceDialogClickListener(DraftForwardReplyFragment fragment, int type) {
        m_Type = type;
        this.fragment = fragment;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="View.OnClickListener Implementation">
    @Override
    public final void onClick(View view) {
        switch (m_Type) {
            case 0:
                // Nothing is shown while getActivity() is null.
                if (fragment.getActivity() != null) {
                    // Titles are copied in list order, so row i in the dialog maps back to
                    // signatures.get(i) when DialogClickListener2 handles the tap.
                    int size = fragment.signatures.size();
                    String[] items = new String[size];
                    for (int i = 0; i < size; i++)
                        items[i] = fragment.signatures.get(i).title;
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    // The checked row comes from selectedSignatureIndex. By the AlertDialog
                    // contract, -1 leaves no row checked.
                    builder.setSingleChoiceItems(new ArrayAdapter<>(fragment.getActivity(), R.layout.select_dialog_singlechoice_material, android.R.id.text1, items),
                        fragment.selectedSignatureIndex,
                        new DialogClickListener2(0, this));
                    // No buttons are added, so the dialog closes only through the dismiss() in
                    // DialogClickListener2 or by cancelling.
                    builder.create().show();
                } break;
            default:
                // This uses the same null guard as case 0. It is the last branch, so it needs no
                // break.
                if (fragment.getActivity() != null) {
                    int size = fragment.secretarials.size();
                    String[] items = new String[size];
                    for (int i = 0; i < size; i++)
                        items[i] = fragment.secretarials.get(i).title;
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setSingleChoiceItems(new ArrayAdapter<>(fragment.getActivity(), R.layout.select_dialog_singlechoice_material, android.R.id.text1, items),
                        fragment.initialIndex, new DialogClickListener2(1, this));
                    builder.create().show();
                }
        }
    }
    // </editor-fold>
}
