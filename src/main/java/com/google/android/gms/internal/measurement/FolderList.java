package com.google.android.gms.internal.measurement;

import com.jaltetec.didgah.correspondence.cartable.model.FolderListModel;

import util.MessageUtils;

/**
 * The folder list of the cartable drawer (an app class, not part of Google Play services; the
 * name is the one the app's files use): each staff's folder tree and the user's own folders,
 * converted from the server's FolderListModel.
 */
public final class FolderList {

    /**
     * FolderState per staff (name = staff id, items = its folder tree).
     */
    public final Object staffFolders;

    /**
     * FolderItem list of the user's folders (message roots among them).
     */
    public final Object userFolders;

    public FolderList(FolderListModel model) {
        this.staffFolders = MessageUtils.exchangeList(model.Staffs);
        this.userFolders = MessageUtils.exchangeList(model.UserFolders, model.IsUserMigrated);
    }
}
