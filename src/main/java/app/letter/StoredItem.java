package app.letter;

import app.storage.Persistable;

/**
 * Public unchecked fields; nothing here ties pending, code or size to each other.
 */
public final class StoredItem implements Persistable {

    public String key;
    public String type;
    public boolean pending;
    public int code;
    public String source;
    public long size;
}
