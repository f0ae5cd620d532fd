package forwarding;

/**
 * Holds only the staff ID of a forward target.
 */
public final class ForwardTarget {

    public String staffId;
}
