/*
 * Carries three strings: a file ID plus a target reference's flag and GUID.
 */
package com.jaltetec.didgah.correspondence.draft.model;

public class CopyLetterSmartTemplateFileRequestModel {

    public String FileID;

    public String TargetReferenceFlag;

    public String TargetReferenceGuid;
}
