/*
 * A plain serializable, persistable record of a queued item's title, description, dates, priority,
 * type and attachment flag, with unchecked public fields.
 */
package app.letter;

import com.jaltetec.didgah.common.configuration.Priority;

import java.io.Serializable;

import app.storage.Persistable;

public final class QueueItem implements Serializable, Persistable {

    public boolean hasAttachment;
    public String title;
    public String description;
    public long instanceDate;
    public long deadlineDate;
    public Priority priority;
    public int type;
}
