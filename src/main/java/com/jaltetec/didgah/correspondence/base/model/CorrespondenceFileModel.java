/*
 * Holds file metadata and turns it into a FileModel; getFileModel copies id, name, size,
 * modification date, age and guid, and leaves Extension, IsItBodyFile and FileTypeId out.
 */
package com.jaltetec.didgah.correspondence.base.model;

import androidx.annotation.NonNull;

import com.jaltetec.didgah.cyrotra.model.FileModel;

public class CorrespondenceFileModel
{
    public String Id;
    public String Name;
    public long Size;
    public int Age;
    public String Extension;
    public boolean IsItBodyFile;
    public int FileTypeId;
    public String Guid;
    public String ModificationDate;

    public CorrespondenceFileModel()
    {
    }

    /**
     * Builds a new FileModel on each call, so assigning its fields does not change this model.
     */
    @NonNull
    public FileModel getFileModel()
    {
        FileModel model = new FileModel();
        model.encID = Id;
        model.fileName = Name;
        model.fileSize = Size;
        model.modificationDate = ModificationDate;
        model.age = Age;
        model.guid = Guid;
        return model;
    }
}
