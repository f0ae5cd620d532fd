package app.letter;

/**
 * Search flag of the personal letter archive: which letters a search returns. The declaration
 * order is the order of the search flag list on screen (search_flag_list_content), and the value
 * is what the server expects, 0 meaning no filter.
 */
public enum FilterState {
    ALL(0),
    NON_TERMINATED(1),
    TERMINATED(2),
    DELETED(3);

    private final int value;

    FilterState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
