package cartable;

import java.util.ArrayList;

/**
 * Plain holder of a folder's migration flag, name and items.
 */
public final class FolderState
{
    public boolean migrated;
    public String name;
    public ArrayList items;
}
