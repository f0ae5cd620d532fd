/*
 * Pairs a reference GUID with a signature ID.
 */
package com.jaltetec.didgah.correspondence.draft.model;

public class DraftSignRequestModel {
    public String ReferenceGuid;
    public String SignatureId;
}
