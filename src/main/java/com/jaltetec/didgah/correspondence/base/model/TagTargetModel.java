/*
 * Names one target by its reference id, with a folder flag and a reference flag.
 */
package com.jaltetec.didgah.correspondence.base.model;

public class TagTargetModel
{
    public String ReferenceId;
    public int FolderFlag;
    public int ReferenceFlag;

    public TagTargetModel()
    {

    }
}
