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

    public void V() {
    }

    public void W() {
    }

    /**
     * Destination receivers found for a keyword.
     */
    public void X(int requestCode, String keyword, ArrayList receivers) {
    }

    public void Y(String keyword, ArrayList items) {
    }

    /**
     * Receiver options for a keyword.
     */
    public void Z(String keyword, ArrayList items) {
    }

    /**
     * Draft loaded.
     */
    public void a0(DraftInfo draft) {
    }

    /**
     * Draft reference opened.
     */
    public void b0(DraftInfo draft) {
    }

    /**
     * Draft indicators (secretarial id and destinations).
     */
    public void c0(MediaSourceBuilder indicators) {
    }

    /**
     * Draft references.
     */
    public void d0(ArrayList references) {
    }

    public void e0(boolean success) {
    }

    public void f0(boolean success) {
    }

    /**
     * Draft trace tree.
     */
    public void g0(DraftTraceNode root) {
    }

    /**
     * A page of draft list items for the request.
     */
    public void h0(int requestId, ArrayList items) {
    }

    public void i0() {
    }

    public void j0() {
    }

    public void k0(ArrayList items) {
    }

    /**
     * A request with this code failed.
     */
    public void onExceptionOccurred(int requestCode, ServiceException exception) {
    }
}
