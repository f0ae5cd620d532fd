package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

import app.bridge.MediaSourceBuilder;
import app.draft.DraftInfo;
import app.error.ServiceException;
import errors.ErrorListener;
import correspondence.draft.trace.DraftTraceNode;

/**
 * The app's callback base for draft screens and draft requests (an app class, not part of Google
 * Play services; the name is the one the app's files use). A request holds one of these and calls
 * the method for its result; each screen overrides the ones it listens to, the others do nothing.
 */
public abstract class BaseDraftCallback implements ErrorListener {

    public BaseDraftCallback() {
    }

    public void onDraftConverted() {
    }

    public void onDraftsDeleted() {
    }

    /**
     * Destination receivers found for a keyword.
     */
    public void onDestinationReceiversFound(int requestCode, String keyword, ArrayList receivers) {
    }

    public void onDestinationSecretarialsFound(String keyword, ArrayList items) {
    }

    /**
     * Receiver options for a keyword.
     */
    public void onDestinationSendersFound(String keyword, ArrayList items) {
    }

    /**
     * Draft loaded.
     */
    public void onDraftLoaded(DraftInfo draft) {
    }

    /**
     * Draft reference opened.
     */
    public void onDraftReferenceOpened(DraftInfo draft) {
    }

    /**
     * Draft indicators (secretarial id and destinations).
     */
    public void onIndicatorsLoaded(MediaSourceBuilder indicators) {
    }

    /**
     * Draft references.
     */
    public void onDraftReferencesLoaded(ArrayList references) {
    }

    public void onDraftSent(boolean success) {
    }

    public void onDraftSigned(boolean success) {
    }

    /**
     * Draft trace tree.
     */
    public void onDraftTraceLoaded(DraftTraceNode root) {
    }

    /**
     * A page of draft list items for the request.
     */
    public void onDraftPageLoaded(int requestId, ArrayList items) {
    }

    public void onDraftsMarkedRead() {
    }

    public void onDraftsMarkedUnread() {
    }

    public void onAccessorSecretarialsLoaded(ArrayList items) {
    }

    /**
     * A request with this code failed.
     */
    public void onExceptionOccurred(int requestCode, ServiceException exception) {
    }
}
