package cartable;

/**
 * What the cartable and detail panes ask of the activity hosting them.
 */
public interface CorrespondenceHost {

    /**
     * The user left the current item: the list selection goes back to the clicked folder row and
     * the detail closes.
     */
    void clearSelection();

    /**
     * The shown item is gone: the list is reloaded or its row deselected, and the detail closes.
     */
    void restoreState();

    /**
     * Reloads the cartable and the shown detail.
     */
    void refreshDetail();
}
