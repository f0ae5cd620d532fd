/*
 * Holds two tag sets for one request: the tags to attach and the tags to detach.
 */
package com.jaltetec.didgah.correspondence.base.model;

public class AttachAndDetachRequestModel
{
    public AttachAndDetachTagsModel AttachedList;
    public AttachAndDetachTagsModel DetachedList;

    public AttachAndDetachRequestModel()
    {

    }
}
