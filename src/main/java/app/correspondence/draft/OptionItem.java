/*
 * Pairs a key with a display label.
 */
package app.correspondence.draft;

public final class OptionItem
{
    public String key;
    public String label;

    /**
     * Returning the label lets list widgets that call toString show it.
     */
    @Override
    public final String toString()
    {
        return label;
    }
}
