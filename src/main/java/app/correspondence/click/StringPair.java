/*
 * Mutable key and value pair of strings; both start null.
 */
package app.correspondence.click;

public final class StringPair {
    public String key;
    public String value;
}
