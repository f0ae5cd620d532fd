/*
 * Holds a file's ID, name and GUID, with no conversion logic.
 */
package com.jaltetec.didgah.correspondence.draft.model;

public class SmartFileModel {
    public String FileID;

    public String FileName;

    public String FileGuid;
}
