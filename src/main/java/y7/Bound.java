package y7;

/**
 * One end of an ordered pair of limits (ConstructorProvider kind 2 checks that the first is not
 * above the second).
 */
public final class Bound {

    public final long value;

    public Bound(long value) {
        this.value = value;
    }
}
