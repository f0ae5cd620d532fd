package cartable.draft;

import android.content.Context;

import androidx.annotation.NonNull;

import app.constants.MessageConstants;
import app.error.ServiceException;
import app.network.ApiClient;
import app.network.AsyncTask2;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import java.util.ArrayList;

/**
 * One call covering a list of draft instance ids. The constructor that was used fixes the mode,
 * and the mode picks both the endpoint and the success callback.
 */
public final class DraftBatchRequest extends AsyncTask2<String> {

    public final int mode;
    public final Context context;
    public final ArrayList draftIds;
    public final BaseDraftCallback callback;
    public final int requestCode;

    /**
     * With the callback in second place the mode is 0: POST to markasunread.
     */
    public DraftBatchRequest(Context context, @NonNull BaseDraftCallback callback, int requestCode, Context context1, ArrayList<String> draftIds) {
        super(context, true);

        this.mode = 0;
        this.callback = callback;
        this.requestCode = requestCode;
        this.context = context1;
        this.draftIds = draftIds;
    }

    /**
     * With the callback in fourth place the mode is 1: PUT to delete.
     */
    public DraftBatchRequest(Context context, Context context1, ArrayList<String> draftIds, @NonNull BaseDraftCallback callback, int requestCode) {
        super(context, true);

        this.mode = 1;
        this.context = context1;
        this.draftIds = draftIds;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void startRequest() {
        int mode = this.mode;
        ArrayList draftIds = this.draftIds;
        Context context = this.context;
        switch (mode) {
            case 0: {
                int version = MessageConstants.version;
                ApiClient.getInstance(context).postResponse(
                        ServerUrls.baseUrl + "/draft/draft/markasunread",
                        draftIds,
                        this,
                        this
                );
                return;
            }
            // Any mode other than 0 goes to the delete endpoint.
            default: {
                int version = MessageConstants.version;
                ApiClient.getInstance(context).putObject(
                        ServerUrls.baseUrl + "/draft/draft/delete",
                        draftIds,
                        this,
                        this
                );
                return;
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        // The response body is ignored. Success only picks the callback for the mode.
        switch (this.mode) {
            case 0:
                this.callback.onDraftsMarkedUnread();
                return;
            default:
                this.callback.onDraftsDeleted();
                return;
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // Both modes report failures the same way, with the request code given at construction.
        ServiceException serviceException = new ServiceException(exception);
        switch (this.mode) {
            case 0:
                this.callback.onExceptionOccurred(this.requestCode, serviceException);
                return;
            default:
                this.callback.onExceptionOccurred(this.requestCode, serviceException);
                return;
        }
    }
}
