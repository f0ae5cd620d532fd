package androidx.biometric;

/**
 * A holder of one object, p; the letter callback's kind 3 finds its TerminateWithCommentDialog
 * there.
 */
public final class w_2 {

    public Object p;

    public w_2(Object p) {
        this.p = p;
    }
}
