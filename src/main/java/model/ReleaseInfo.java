package model;

import java.util.List;

/**
 * One release of the app as the update server describes it.
 */
public class ReleaseInfo {

    public int versionNumber;
    /**
     * Milliseconds, or -1 when the server gave no readable date.
     */
    public long releaseDate;
    /**
     * The changes, in the user's language.
     */
    public List<String> changeSet;
    /**
     * Newer than the installed version.
     */
    public boolean isNewer;
}
