/*
 * Fetches the files of one entity from the server and splits them into body files and attachments
 * for a FilesCallback. startRequest builds the query from entityGuid and the reference source
 * value, then passes this task to ApiClient for the reply. The parsed array arrives in onSuccess
 * and errors arrive in onFailure. Body files use bodyFileDisplay and attachments use
 * attachmentDisplay.
 */
package app.correspondence.file;

import android.content.Context;

import app.files.DownloadableFile;
import app.files.FileKind;
import app.network.ApiClient;
import app.network.AsyncTask2;
import app.correspondence.draft.FilesCallback;

import com.jaltetec.didgah.correspondence.base.model.CorrespondenceFileModel;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.cyrotra.model.FileModel;

import app.tag.TagTargetType;

import app.error.ServiceException;

import java.util.ArrayList;

public final class CorrespondenceFileLoader extends AsyncTask2 {

    public final String entityGuid;
    public final TagTargetType referenceSource;
    public final Context context;
    public final FilesCallback callback;
    public final FileKind bodyFileDisplay;
    public final FileKind attachmentDisplay;

    /**
     * The first context goes to the AsyncTask2 superclass; context1 is stored and is the one used
     * for ApiClient.
     */
    public CorrespondenceFileLoader(Context context, String entityGuid, TagTargetType referenceSource, Context context1, FilesCallback callback,
                                    FileKind bodyFileDisplay, FileKind attachmentDisplay) {
        super(context);
        this.entityGuid = entityGuid;
        this.referenceSource = referenceSource;
        this.context = context1;
        this.callback = callback;
        this.bodyFileDisplay = bodyFileDisplay;
        this.attachmentDisplay = attachmentDisplay;
    }

    @Override
    public void startRequest() {
        // A null referenceSource sends referenceFlag=0.
        int referenceSource = this.referenceSource != null ? this.referenceSource.getValue() : 0;

        String url = ServerUrls.baseUrl + "/CommonEntities/File/Get" +
                "?entityGuid=" + this.entityGuid +
                "&referenceFlag=" + referenceSource;

        ApiClient.getInstance(this.context).getObject(url, CorrespondenceFileModel[].class, this, this);
    }

    @Override
    public void onSuccess(Object data) {
        CorrespondenceFileModel[] correspondenceFiles = (CorrespondenceFileModel[]) data;
        // An empty or missing result reports null for both lists rather than empty lists, so the
        // callback must accept nulls.
        if (correspondenceFiles == null || correspondenceFiles.length == 0) {
            this.callback.onFilesLoaded(null, null);
            return;
        }

        ArrayList bodyFiles = new ArrayList<>();
        ArrayList attachments = new ArrayList<>();

        for (CorrespondenceFileModel model : correspondenceFiles) {
            FileModel fileModel = model.getFileModel();
            if (model.IsItBodyFile) {
                // FileType.get returns null for unknown IDs, so only an ID of -38 marks a body
                // file as smart; attachments are never marked.
                FileType type = FileType.get(model.FileTypeId);
                bodyFiles.add(DownloadableFile.create(fileModel, this.bodyFileDisplay, type == FileType.SMART_FILE));
            } else {
                attachments.add(DownloadableFile.create(fileModel, this.attachmentDisplay, false));
            }
        }

        this.callback.onFilesLoaded(bodyFiles, attachments);
    }

    @Override
    public void onFailure(Exception exception) {
        ServiceException serviceException = new ServiceException(exception);
        // Every failure reaches the callback as message type 4, with the exception wrapped in a
        // ServiceException.
        this.callback.onExceptionOccurred(4, serviceException);
    }
}
