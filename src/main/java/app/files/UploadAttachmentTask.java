/*
 * Uploads the SmartFile entries of a list as letter attachments while a progress dialog is shown.
 * doInBackground collects each SmartFile's FileInfo, stamps it with the cookie, and sends them
 * either in chunks or as one multipart request, depending on FlagFactory support. onPostExecute
 * dismisses the dialog. It then either reports the error or stores the uploaded files in the draft
 * and runs a RequestCallback.
 */
package app.files;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.BaseMessageCallback;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.bridge.DelayedDeliveryTask;
import app.config.FlagFactory;
import app.letter.RequestCallback;
import app.network.ApiClient;
import app.network.LabelState;
import app.network.NetworkException;
import app.network.TaskCallback;
import app.resources.Strings;

import com.jaltetec.didgah.common.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import app.util.FileInfo;
import util.MessageUtils;
import app.compose.LetterHandler;
import app.task.BaseTask;
import app.error.ServiceException;

public final class UploadAttachmentTask extends BaseTask {

    public final FragmentActivity activity;
    public final int requestCode;
    public final ArrayList fileList;
    public final String cookie;
    public final LetterHandler callback;

    public ProgressDialog progressDialog;
    /**
     * files and error are read in onPostExecute; nothing in this class assigns them.
     */
    public List files;
    public Exception error;

    public UploadAttachmentTask(BaseApplication application, LetterHandler baseCallback, int enabledFeatures, FragmentActivity activity, int requestCode, ArrayList fileList, String cookie, LetterHandler callback) {
        super(application, baseCallback, enabledFeatures);
        this.activity = activity;
        this.requestCode = requestCode;
        this.fileList = fileList;
        this.cookie = cookie;
        this.callback = callback;
    }

    @Override
    public boolean handleException(Exception exception) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The exception is handed to the main thread through DelayedDeliveryTask.
        handler.post(new DelayedDeliveryTask(this, exception, this.activity, 4));

        // The return value gates the report in onPostExecute: a NetworkException gives false, so
        // onExceptionOccurred is skipped for it.
        return !(exception instanceof NetworkException);
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setProgressNumberFormat(null);
        // Closing the dialog sets the static SmartFile.dismissed flag.
        this.progressDialog.setOnDismissListener(new ProgressDismissListener());
        // The null number format hides the count, and indeterminate mode shows no progress amount.
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setTitle(MessageUtils.formatTextResource(this.activity, Strings.dialog_upload_attachment__title));
        this.progressDialog.show();
    }

    @Override
    public void doInBackground() throws Exception {
        Activity activity = this.activity;

        ApiClient.getInstance(activity);
        String cookieHeader = ApiClient.getCookieHeader();

        ApiClient.getInstance(activity);
        ArrayList fileObjects = new ArrayList();

        for (Object object : this.fileList) {
            // The cast assumes every entry is a DownloadableFile; entries that are not SmartFile
            // are then skipped.
            DownloadableFile fileInfo = (DownloadableFile) object;
            if (fileInfo instanceof SmartFile) {
                FileInfo file = ((SmartFile) fileInfo).file;
                // Writes into the caller's FileInfo objects rather than into copies.
                file.cookie = this.cookie;
                fileObjects.add(file);
            }
        }

        int requestCode = this.requestCode;
        TaskCallback taskCallback = new TaskCallback(4, this);

        FlagFactory factory = FlagFactory.getCommonVersionController(activity.getApplication());
        String uploadUrl = factory.getUploadUrl();
        // isSupported chooses both the LabelState flag and the upload method below.
        boolean isSupported = factory.isSupported();

        LabelState labelState = new LabelState(uploadUrl, 0, isSupported);

        // Servers that support it get a chunked upload; the return leaves the multipart call for
        // all others.
        if (isSupported) {
            ApiClient.uploadFileChunks(requestCode, activity, new Pair("Cookie", cookieHeader), fileObjects, taskCallback, labelState);
            return;
        }
        ApiClient.uploadMultipart(requestCode, activity, new Pair("Cookie", cookieHeader), fileObjects, taskCallback, labelState);
    }

    @Override
    public void onPostExecute() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (this.error != null) {
            if (this.handleException(this.error)) {
                this.callback.onExceptionOccurred(this.requestCode, new ServiceException(this.error));
            }
        }
        else {
            // The draft is updated before it is passed to the RequestCallback below.
            this.callback.draft.uploadedFiles = this.files;
            Activity activity = this.callback.activity;
            BaseMessageCallback session = this.callback.session;
            LetterHandler handler = this.callback;
            RequestCallback callback = new RequestCallback(activity, activity, handler.draft, session, this.requestCode, 4);
            callback.execute();
        }
    }
}
