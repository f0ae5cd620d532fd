package androidx.biometric;

/**
 * A holder of one object, dialog; the letter callback's kind 3 finds its TerminateWithCommentDialog
 * there.
 */
public final class TerminateDialogHolder {

    public Object dialog;

    public TerminateDialogHolder(Object p) {
        this.dialog = p;
    }
}
