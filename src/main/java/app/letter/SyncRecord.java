/*
 * A persistable record of a synced reference: its identifiers, type, icon, date and opening flag.
 */
package app.letter;

import app.storage.Persistable;

public final class SyncRecord implements Persistable {

    public String encReferenceId;
    public String type;
    public String referenceNo;
    public int referenceIcon;
    public long date;
    public boolean allowOpening;
}
