package androidx.biometric;

/**
 * A holder of one object, p; the letter callback's kind 3 finds its TerminateWithCommentDialog
 * there.
 */
public final class TerminateDialogHolder {

    public Object p;

    public TerminateDialogHolder(Object p) {
        this.p = p;
    }
}
