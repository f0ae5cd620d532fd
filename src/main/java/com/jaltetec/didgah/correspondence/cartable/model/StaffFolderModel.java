package com.jaltetec.didgah.correspondence.cartable.model;

import java.util.List;

import core.DataExchange;
import util.MessageUtils;

import cartable.FolderState;

public class StaffFolderModel implements DataExchange {
    public String encStaffID;
    public String Title;
    public List<FolderModel> SubFolders;
    public boolean IsStaffMigrated;

    @Override
    public FolderState exchange(Object... params) {
        final FolderState folderState = new FolderState();
        folderState.name = this.encStaffID;
        // The staff migration flag is kept on this state and is also passed on to the
        // subfolders' conversion.
        folderState.migrated = this.IsStaffMigrated;
        folderState.items = MessageUtils.exchangeList(SubFolders, this.IsStaffMigrated);
        return folderState;
    }
}
