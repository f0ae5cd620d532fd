package cartable;

import java.util.ArrayList;

/**
 * Plain holder of a folder's selection flag, name and items.
 */
public final class FolderState
{
    public boolean selected;
    public String name;
    public ArrayList items;
}
