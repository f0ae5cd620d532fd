package androidx.biometric;

/**
 * A holder of one object, dialog; the letter callback's kind 3 finds its TerminateWithCommentDialog
 * there.
 */
public final class w_2 {

    public Object dialog;

    public w_2(Object p) {
        this.dialog = p;
    }
}
