package app.cartable;

/**
 * The receiver rules of the message form once its configuration is known. Its presence shows the
 * bcc row; maxReceivers is the number of receivers the form suggests at most.
 */
public final class RecipientPolicy {
    public final int maxReceivers;

    public RecipientPolicy(int maxReceivers) {
        this.maxReceivers = maxReceivers;
    }
}
