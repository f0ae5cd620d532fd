/*
 * Carries letter type codes, reference types and an incoming reference specification string;
 * exchange ignores its parameters and wraps this whole model in a new ReferenceTypeHolder.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import app.correspondence.draft.ReferenceTypeHolder;

import core.DataExchange;

import java.util.List;

public class LetterReferenceInitialDataModel implements DataExchange {

    public List<String> LetterTypes;

    public List<LetterReferenceTypeModel> ReferenceTypes;

    public String IncomingLetterReferenceSpecifications;

    @Override
    public ReferenceTypeHolder exchange(Object... params) {
        return new ReferenceTypeHolder(this);
    }
}
