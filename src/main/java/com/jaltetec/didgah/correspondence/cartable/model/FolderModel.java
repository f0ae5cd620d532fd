/*
 * Converts one folder record into a FolderItem. It copies the id and title, maps the numeric Flag
 * to a FolderType, and hands SubFolders to MessageUtils.exchangeList together with the same
 * migration flag.
 */
package com.jaltetec.didgah.correspondence.cartable.model;

import java.util.List;

import core.DataExchange;
import util.MessageUtils;

import cartable.FolderItem;
import cartable.FolderType;

public class FolderModel implements DataExchange {
    public String encFolderID;
    public String Title;
    public List<FolderModel> SubFolders;
    public int Flag;
    public int UnreadCount;

    @Override
    public FolderItem exchange(Object... params) {
        // params[0] must be a Boolean. An empty array, a null or a non-boolean first argument
        // throws before any item is built.
        final boolean isMigrated = (boolean) params[0];

        final FolderItem folderItem = new FolderItem();

        folderItem.folderId = this.encFolderID;
        folderItem.title = this.Title;

        final int value = this.Flag;
        // A Flag that matches no FolderType value falls back to LETTER_INCOMING. If two constants
        // share a value, the first in declaration order wins.
        FolderType type = FolderType.LETTER_INCOMING;
        for (FolderType folderType : FolderType.values()) {
            if (folderType.getValue() == value) {
                type = folderType;
                break;
            }
        }
        folderItem.folderType = type;

        folderItem.children = MessageUtils.exchangeList(SubFolders, isMigrated);
        // The migration flag is kept on the item.
        folderItem.migrated = isMigrated;

        return folderItem;
    }
}
