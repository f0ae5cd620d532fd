/*
 * Lists four target kinds; each constant's ordinal equals the number in its Javadoc.
 */
package app.callbacks;

public enum TargetType {
    /**
     * 0
     */
    NONE,

    /**
     * 1
     */
    TARGET_TYPE_INTERNAL,

    /**
     * 2
     */
    TARGET_TYPE_OUTGOING,

    /**
     * 3
     */
    TARGET_TYPE_PENDING_LETTER
}
