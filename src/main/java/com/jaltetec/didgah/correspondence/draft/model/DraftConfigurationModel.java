/*
 * Holds draft forward and reply settings; the first is a primitive boolean that defaults to false,
 * the rest are Booleans that stay null when unset.
 */
package com.jaltetec.didgah.correspondence.draft.model;

public class DraftConfigurationModel {
    public boolean bccIsAllowedInDraftForward;
    public Boolean allowDraftSignOnForwardAndReply;
    public Boolean quotedDraftBodyNotEditableOnForwardAndReply;
    public Boolean removeIncomingDraftFromFolderOnReply;
}
