/*
 * List item of type 0, shown as a progress row while the next page loads.
 */
package app.selection;

@SuppressWarnings("rawtypes")
public final class LoadingItem implements ListItem {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        return 1;
    }
}
