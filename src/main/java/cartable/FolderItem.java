package cartable;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import treeview.NodeType;
import treeview.TreeNode;

/**
 * Class holding one node item of the tree view.
 */
public final class FolderItem implements TreeNode
{
    /**
     * An id of the folder that the item represents.
     */
    public String folderId;

    /**
     * The title of the folder item.
     */
    public String title;

    /**
     * Folder type.
     */
    public FolderType folderType;

    /**
     * The child items of this one.
     */
    public ArrayList children;

    /**
     * Whether the folder comes from a migrated user or staff (the isMigrated flag of its conversion).
     */
    public boolean migrated;

    /**
     * Gets value of folderType.
     *
     * @param folderType for item.
     */
    public static int typeValue(FolderType folderType)
    {
        // A null type yields LETTER_INCOMING's code, so null gives 11.
        if (folderType != null) {
            return folderType.getValue();
        }
        return FolderType.LETTER_INCOMING.getValue();
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public NodeType getType()
    {
        // Every item reports itself as a parent node, even one with no children.
        return NodeType.TYPE_PARENT;
    }

    @Override
    public List getChildren()
    {
        return children;
    }

    @Override
    public boolean isAvailable(Context context)
    {
        // True when this folder is the last one stored in the client preferences.
        String id = context != null
                ? (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(context)
                        : context.getSharedPreferences("client_config", Context.MODE_PRIVATE)).getString("key_last_folder_enc_id", null)
                : null;

        // A null context or a missing stored id gives false.
        return id != null && id.equals(folderId);
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality rests only on folderId. Items with a null id are never equal, not even to
        // themselves.
        return o instanceof FolderItem
                && folderId != null && ((FolderItem) o).folderId != null && folderId.equals(((FolderItem) o).folderId);
    }

    @Override
    public int hashCode()
    {
        return folderId != null ? folderId.hashCode() : 0;
    }
}
