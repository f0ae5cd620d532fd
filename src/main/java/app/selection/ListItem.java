package app.selection;

/**
 * A row model whose getType picks the view type and whether the row can be selected or swiped.
 */
public interface ListItem extends Comparable {

    /**
     * Gets the type of this item
     *
     * @return 0 for a progress item, 1 for an item that can't be clicked, 2 for the footer item;
     * types from 3 up are clickable items that can be selected and swiped
     */
    int getType();
}
