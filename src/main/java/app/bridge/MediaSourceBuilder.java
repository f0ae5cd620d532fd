package app.bridge;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.documentmanager.config.DocumentManagerConfig;

import callbacks.SearchViewModel;

import java.util.ArrayList;

/**
 * A small value holder the app uses in several places:
 * <ul>
 * <li>the result of a synchronous request (ApiClient.requestSync): {@link #data} or {@link #error};</li>
 * <li>a picked file's address, with {@link #querySize()} (AddFileBottomSheet);</li>
 * <li>a letter's references and referenced documents (DraftOperationTask, letter detail);</li>
 * <li>a draft's indicators: the secretarial id and its destinations (DraftRequestCallback,
 * ConvertDraftDialog).</li>
 * <li>the view model factory of the personal letter archive search (PersonalLetterArchiveSearchFragment):
 * the view model it builds starts loading at once.</li>
 * </ul>
 */
public final class MediaSourceBuilder implements ViewModelProvider.Factory {

    /**
     * Parsed answer of a synchronous request.
     */
    public Object data;

    /**
     * The request's failure (a Volley error); null on success.
     */
    public Object error;

    public Context context;
    public Uri uri;

    public ArrayList references;
    public ArrayList referencedDocuments;

    public Object secretarialId;
    public ArrayList indicators;

    public Application application;
    public DocumentManagerConfig config;

    public MediaSourceBuilder() {
    }

    /**
     * The search view model's factory; the flag is not read.
     */
    public MediaSourceBuilder(Application application, DocumentManagerConfig config, boolean flag) {
        this.application = application;
        this.config = config;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        SearchViewModel viewModel = new SearchViewModel();
        viewModel.loadStaffs(application, config);
        return cls.cast(viewModel);
    }

    /**
     * A failed synchronous request.
     */
    public MediaSourceBuilder(Object error) {
        this.error = error;
    }

    /**
     * Size in bytes of the content at uri, as its provider reports it; 0 when unknown.
     */
    public long querySize() {
        if (context == null || uri == null) {
            return 0L;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0L;
    }
}
