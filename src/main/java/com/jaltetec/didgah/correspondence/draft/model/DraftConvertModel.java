/*
 * Carries a draft instance ID with indicator, secretarial and signature IDs, plus an integer
 * target type.
 */
package com.jaltetec.didgah.correspondence.draft.model;

public class DraftConvertModel {
    public String encDraftInstanceID;

    public String encIndicatorID;

    public String encSecretarialID;

    public String encSignatureID;

    public int targetType;
}
