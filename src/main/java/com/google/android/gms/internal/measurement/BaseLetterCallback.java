package com.google.android.gms.internal.measurement;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.bridge.MediaSourceBuilder;
import app.callbacks.ChildViewHelper;
import app.correspondence.trace.TraceTreeNode;
import app.error.ServiceException;
import errors.ErrorListener;
import app.letter.LetterInfo;

/**
 * The app's callback base for letter screens, tag lists and file pickers (an app class, not part
 * of Google Play services; the name is the one the app's files use). A request or a picker holds
 * one of these and calls the method for its result; each screen overrides the ones it listens
 * to, the others do nothing.
 */
public abstract class BaseLetterCallback implements ErrorListener {

    public BaseLetterCallback() {
    }

    /**
     * Result of checking the receivers before a forward; a code other than OK lists duplicates.
     */
    public void onForwardReceiversChecked(app.response.ResponseResult result) {
    }

    /**
     * Letter details loaded for the detail screen.
     */
    public void onLetterLoaded(LetterInfo letterInfo) {
    }

    /**
     * Letter forward primary info (tracking statuses and old receivers).
     */
    public void onForwardPrimaryInfoLoaded(ChildViewHelper info) {
    }

    /**
     * Letter details loaded (first step).
     */
    public void onLetterReferenceOpened(LetterInfo letterInfo) {
    }

    /**
     * Letter history items.
     */
    public void onLetterHistoryLoaded(ArrayList items) {
    }

    /**
     * The letter's encrypted letter id.
     */
    public void onEncryptedLetterIdLoaded(String text) {
    }

    /**
     * The letters were marked read.
     */
    public void onLettersMarkedRead() {
    }

    public void onLettersMarkedUnread() {
    }

    public void onMultiForwardSent() {
    }

    /**
     * Letter references and referenced documents.
     */
    public void onLetterReferencesLoaded(MediaSourceBuilder references) {
    }

    public void onForwardReady() {
    }

    public void onSingleForwardSent() {
    }

    /**
     * Letter trace tree loaded.
     */
    public void onLetterTraceLoaded(TraceTreeNode root) {
    }

    public void onLettersDeleted() {
    }

    /**
     * A page of letter list items for the request.
     */
    public void onLetterPageLoaded(int requestId, ArrayList items) {
    }

    public void onLettersTerminated(boolean success) {
    }

    /**
     * The picker asks for these runtime permissions.
     */
    public void onPermissionsRequired(String[] permissions) {
    }

    /**
     * A file picked for upload.
     */
    public void onFilePicked(app.util.FileInfo fileInfo) {
    }

    public void onSmartFileChosen() {
    }

    public void onTagsAttached(ArrayList items) {
    }

    /**
     * Tags of a reference.
     */
    public void onReferenceTagsLoaded(ArrayList tags) {
    }

    /**
     * Tag tree.
     */
    public void onTagTreeLoaded(ArrayList tags) {
    }

    /**
     * A picked file or photo address.
     */
    public void setCameraImageUri(Uri uri) {
    }

    /**
     * The fragment hosting the picker.
     */
    public Fragment getHostFragment() {
        return null;
    }

    /**
     * A request with this code failed.
     */
    public void onExceptionOccurred(int requestCode, ServiceException exception) {
    }
}
