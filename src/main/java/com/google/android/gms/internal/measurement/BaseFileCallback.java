package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jaltetec.didgah.correspondence.cartable.model.FolderListModel;

import cartable.FolderType;
import errors.ErrorListener;

/**
 * Two roles under one name. As a class: the base of a file operation's callback, whose hooks
 * (onDecryptStarted, onDownloadStarted, onFileReady, onProgress) do nothing and isCancelled answers false unless overridden.
 * As static helpers: the cartable's remembered state, the folder list cached under
 * "key_folder_list" (default preferences, JSON) and the last used folder kept in "client_config".
 */
public abstract class BaseFileCallback implements ErrorListener {

    public static final String CLIENT_CONFIG = "client_config";

    /**
     * The kind of file operation the callback serves.
     */
    public final int kind;

    public BaseFileCallback(int kind) {
        this.kind = kind;
    }

    /**
     * A failed file operation is ignored unless the callback overrides this.
     */
    @Override
    public void onExceptionOccurred(int reqId, app.error.ServiceException e) {
    }

    public boolean isCancelled() {
        return false;
    }

    public void onDecryptStarted() {
    }

    public void onDownloadStarted() {
    }

    public void onFileReady() {
    }

    public void onProgress(float progress) {
    }

    /**
     * The folder tree cached by the folder list request, or null.
     */
    public static FolderListModel readFolderList(Context context) {
        if (context == null)
            return null;
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("key_folder_list", null);
        if (json == null)
            return null;
        try {
            return new Gson().fromJson(json, FolderListModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Remembers the folder last opened: its ordinal under its group's key (letter, draft or
     * message) and as the last folder overall.
     */
    public static void saveLastFolder(Context context, FolderType folderType) {
        if (context == null || folderType == null)
            return;
        String key = null;
        if (folderType.isLetter())
            key = "key_last_folder_letter";
        else if (folderType.isDraft())
            key = "key_last_folder_draft";
        else if (folderType.isMessage())
            key = "key_last_folder_message";
        SharedPreferences.Editor editor = context.getSharedPreferences(CLIENT_CONFIG, Context.MODE_PRIVATE).edit();
        if (key != null)
            editor.putInt(key, folderType.ordinal());
        editor.putInt("key_last_folder", folderType.ordinal()).commit();
    }

    /**
     * The folder last opened, incoming letters when none is remembered.
     */
    public static FolderType readLastFolder(Context context) {
        int ordinal = context == null ? -1 : context.getSharedPreferences(CLIENT_CONFIG, Context.MODE_PRIVATE).getInt("key_last_folder", -1);
        if (ordinal < 0 || ordinal >= FolderType.values().length)
            return FolderType.LETTER_INCOMING;
        return FolderType.values()[ordinal];
    }
}
