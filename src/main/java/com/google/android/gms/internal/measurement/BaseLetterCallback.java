package com.google.android.gms.internal.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.ContextCompat;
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
     * Result of an access check.
     */
    public void B(app.response.ResponseResult result) {
    }

    /**
     * Letter details loaded for the detail screen.
     */
    public void C(LetterInfo letterInfo) {
    }

    /**
     * Letter forward primary info (tracking statuses and old receivers).
     */
    public void E(ChildViewHelper info) {
    }

    /**
     * Letter details loaded (first step).
     */
    public void F(LetterInfo letterInfo) {
    }

    /**
     * Letter history items.
     */
    public void H(ArrayList items) {
    }

    /**
     * A letter's text result (trace person info).
     */
    public void I(String text) {
    }

    /**
     * A letter action finished.
     */
    public void J() {
    }

    public void K() {
    }

    public void L() {
    }

    /**
     * Letter references and referenced documents.
     */
    public void M(MediaSourceBuilder references) {
    }

    public void N() {
    }

    public void O() {
    }

    /**
     * Letter trace tree loaded.
     */
    public void P(TraceTreeNode root) {
    }

    public void Q() {
    }

    /**
     * A page of letter list items for the request.
     */
    public void R(int requestId, ArrayList items) {
    }

    public void S(boolean success) {
    }

    /**
     * The picker asks for these runtime permissions.
     */
    public void U(String[] permissions) {
    }

    /**
     * A file picked for upload.
     */
    public void V(app.util.FileInfo fileInfo) {
    }

    public void W() {
    }

    public void X(ArrayList items) {
    }

    /**
     * Tags of a reference.
     */
    public void Y(ArrayList tags) {
    }

    /**
     * Tag tree.
     */
    public void Z(ArrayList tags) {
    }

    /**
     * A picked file or photo address.
     */
    public void a0(Uri uri) {
    }

    /**
     * The fragment hosting the picker.
     */
    public Fragment t() {
        return null;
    }

    /**
     * A request with this code failed.
     */
    public void onExceptionOccurred(int requestCode, ServiceException exception) {
    }

    /**
     * = ContextCompat.checkSelfPermission.
     */
    public static int o(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * = ContextCompat.registerReceiver; exported, since the system's download provider sends the
     * broadcasts it is used for.
     */
    public static Intent b0(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }
}
