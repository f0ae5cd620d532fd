package forwarding;

/**
 * Holds only the staff title of a forward target.
 */
public final class ForwardTarget {

    public String staffTitle;
}
