package listeners;

import android.content.DialogInterface;
import android.text.Editable;

import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;

/**
 * Handles a pick from a list dialog. Kind 1: the picked hot key is inserted into the forward
 * comment at the cursor (replacing any selected text).
 */
public final class SelectionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final String[] items;

    public SelectionListener(int kind, Object target, String[] items) {
        this.kind = kind;
        this.target = target;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < 0 || which >= items.length)
            return;
        LetterForwardFragment fragment = (LetterForwardFragment) target;
        Editable text = fragment.descriptionEditText.getText();
        if (text == null)
            return;
        int start = Math.max(0, Math.min(fragment.descriptionEditText.getSelectionStart(), fragment.descriptionEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(fragment.descriptionEditText.getSelectionStart(), fragment.descriptionEditText.getSelectionEnd()));
        text.replace(start, end, items[which]);
        dialog.dismiss();
    }
}
