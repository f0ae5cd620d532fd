package app.release;

import app.selection.ListItem;

/**
 * One line of the changes history list: a change of the release with number id.
 */
public class ReleaseInfo implements ListItem {

    public int id;
    public boolean isNew;
    public long releaseDate;
    public String description;

    public ReleaseInfo(int id, boolean isNew, long releaseDate, String description) {
        this.id = id;
        this.isNew = isNew;
        this.releaseDate = releaseDate;
        this.description = description;
    }

    public int getVersion() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }
}
