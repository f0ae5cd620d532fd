package app.letter;

import app.storage.Persistable;

/**
 * Public unchecked fields; nothing here ties allowOpening, documentType or date to each other.
 */
public final class StoredItem implements Persistable {

    public String encReferenceId;
    public String referenceNo;
    public boolean allowOpening;
    public int documentType;
    public String subject;
    public long date;
}
