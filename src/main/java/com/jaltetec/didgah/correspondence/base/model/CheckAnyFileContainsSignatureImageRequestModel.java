/*
 * Pairs one signature file id with a list of file ids.
 */
package com.jaltetec.didgah.correspondence.base.model;

import java.util.List;

public class CheckAnyFileContainsSignatureImageRequestModel
{
    public String SignatureFileId;
    public List<String> FileIds;
}
