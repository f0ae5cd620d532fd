package app.ui2;

/**
 * Supplies the value of one flag.
 */
public interface FlagSource {

    Object getValue();
}
