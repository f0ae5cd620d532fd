/*
 * Groups an owner id and owner flag with a list of tag ids and a list of TagTargetModel targets.
 */
package com.jaltetec.didgah.correspondence.base.model;

import java.util.List;

public class AttachAndDetachTagsModel
{
    public String OwnerId;
    public int OwnerFlag;
    public List<String> TagIds;
    public List<TagTargetModel> TagTarget;

    public AttachAndDetachTagsModel()
    {

    }
}
