package app.letter;

import com.jaltetec.didgah.common.configuration.Priority;

import java.io.Serializable;

import app.storage.Persistable;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the serialized form.
 */
public final class QueueItem implements Serializable, Persistable {

    public boolean enabled;
    public String title;
    public String description;
    public long createdAt;
    public long updatedAt;
    public Priority priority;
    public int count;
}
