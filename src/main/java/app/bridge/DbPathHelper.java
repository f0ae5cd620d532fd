/*
 * Holds a tag string built once when the class loads, plus SQLite database file suffixes.
 */
package app.bridge;

public abstract class DbPathHelper {
    public static final String tag;
    static {
        String msg = z2.u_2.g("WrkDbPathHelper");
        ya.g_2.d(msg, "tagWithPrefix(...)");
        tag = msg;
    }

    /**
     * Appended to a database file name, these name SQLite's journal, shared-memory and
     * write-ahead-log files.
     */
    public static final String[] suffixes = {"-journal", "-shm", "-wal"};
}
