package app.popup;

/**
 * Two values handed together to a popup menu's click handler.
 */
public final class Pair {

    public final Object firstArg;
    public final Object secondArg;

    public Pair(Object firstArg, Object secondArg) {
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
