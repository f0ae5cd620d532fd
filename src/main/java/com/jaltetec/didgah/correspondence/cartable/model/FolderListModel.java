/*
 * Carries a folder listing: the user's folders, per-staff folder groups, and the IsUserMigrated
 * flag, all as public fields filled from outside.
 */
package com.jaltetec.didgah.correspondence.cartable.model;

import java.util.List;

public class FolderListModel {
    public List<FolderModel> UserFolders;
    public List<StaffFolderModel> Staffs;
    public boolean IsUserMigrated;
}
