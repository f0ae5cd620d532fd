package app.letter;

import app.storage.Persistable;

/**
 * Public unchecked fields; null strings and any numbers are kept as given.
 */
public final class SyncRecord implements Persistable {

    public String name;
    public String label;
    public String value;
    public int level;
    public long timestamp;
    public boolean flag;
}
