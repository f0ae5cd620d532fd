/*
 * Holds the views of one reference row as final fields, so code that fills or clears the row
 * reaches each view directly instead of looking it up; the constructor receives views already
 * found and stores them, and getRoot hands back the row's top layout.
 */
package com.jaltetec.didgah.correspondence.databinding;

import android.widget.Button;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltetec.didgah.common.ui.ContentTextView;

/**
 * View binding of list_item_reference: the row root and the views a reference row fills (remove
 * button, type spinner, and the reference's text, date and number).
 */
public final class ListItemReferenceBinding {

    public final ConstraintLayout rootView;
    public final Button buttonRemove;
    public final Spinner spinnerReferenceType;
    public final ContentTextView textViewContentReference;
    public final ContentTextView textViewContentReferenceDate;
    public final ContentTextView textViewContentReferenceNumber;

    /**
     * Each argument is stored exactly as passed, with no checks, so a null view stays null in its
     * field.
     */
    public ListItemReferenceBinding(ConstraintLayout rootView, Button buttonRemove, Spinner spinnerReferenceType,
                                    ContentTextView textViewContentReference, ContentTextView textViewContentReferenceDate,
                                    ContentTextView textViewContentReferenceNumber) {
        this.rootView = rootView;
        this.buttonRemove = buttonRemove;
        this.spinnerReferenceType = spinnerReferenceType;
        this.textViewContentReference = textViewContentReference;
        this.textViewContentReferenceDate = textViewContentReferenceDate;
        this.textViewContentReferenceNumber = textViewContentReferenceNumber;
    }

    /**
     * Returns the same ConstraintLayout passed to the constructor as rootView.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
