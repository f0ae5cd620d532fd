/*
 * Groups a letter's references and referenced documents, each convertible through its own
 * exchange.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class LetterPrecedentModel
{
    public List<LetterReferenceModel> references;
    public List<LetterReferencedDocumentModel> referencedDocuments;

    public LetterPrecedentModel()
    {
    }
}
