/*
 * Pairs an id with a name, and toString returns the name for display.
 */
package app.correspondence.draft;

public final class NamedItem {
    public String id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
