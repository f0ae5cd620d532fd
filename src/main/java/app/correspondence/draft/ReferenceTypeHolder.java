/*
 * Wraps a model's reference types in an ArrayList from MessageUtils.exchangeList. The field is
 * mutable, so DraftDataLoader can create it when null and prepend its placeholder.
 */
package app.correspondence.draft;

import com.jaltetec.didgah.correspondence.draft.model.LetterReferenceInitialDataModel;

import java.util.ArrayList;

import util.MessageUtils;

public final class ReferenceTypeHolder {
	public ArrayList<DraftRecipient> referenceTypes;

	public ReferenceTypeHolder(LetterReferenceInitialDataModel referenceInitialDataModel) {
		// The model must be non-null; DraftDataLoader builds a holder only when it received one.
		referenceTypes = MessageUtils.exchangeList(referenceInitialDataModel.ReferenceTypes);
	}
}
