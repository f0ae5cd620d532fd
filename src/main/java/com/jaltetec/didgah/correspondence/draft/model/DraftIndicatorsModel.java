/*
 * Pairs a secretarial ID with a list of indicator models.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import java.util.List;

public class DraftIndicatorsModel {
    public String encSecretarialID;
    public List<DraftIndicatorModel> indicators;
}
