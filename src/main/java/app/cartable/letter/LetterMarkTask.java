/*
 * Sends a list of letter instance ids to the server to mark them read, mark them unread or delete
 * them, as chosen by action, and reports the outcome to a BaseLetterCallback. startRequest picks
 * the endpoint and ApiClient method, onSuccess calls the matching completion method, and onFailure
 * reports a ServiceException with a fixed code: 3 for read, 4 for unread, 5 for delete.
 */
package app.cartable.letter;

import android.content.Context;

import app.network.ApiClient;
import app.network.AsyncTask2;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import java.util.ArrayList;
import java.util.List;

public final class LetterMarkTask extends AsyncTask2 {

    public final Context context;

    /**
     * Sent as the request body; the second constructor derives them from LetterItem objects.
     */
    public final ArrayList<String> letters;

    public final BaseLetterCallback callback;

    /**
     * action is stored as given, so any value other than 0 or 1 becomes a delete.
     */
    public LetterMarkTask(Context context, BaseLetterCallback callback, Context context1, ArrayList<String> list, int action) {
        super(context, true);
        this.action = action;
        this.callback = callback;
        this.context = context1;
        this.letters = list;
    }

    /**
     * Always a delete, since action is set to 2; the ids come from LetterItem.getInstanceIds.
     */
    public LetterMarkTask(Context context, List<LetterItem> list, Context context1, BaseLetterCallback callback) {
        super(context, true);
        this.action = 2;
        this.context = context1;
        this.callback = callback;
        this.letters = LetterItem.getInstanceIds(list);
    }

    // 0 = mark as read, 1 = mark as unread, anything else = delete
    public final int action;

    @Override
    public final void startRequest() {

        switch (this.action) {
            case 0: {
                String requestUrl = ServerUrls.baseUrl + "/letter/letter/markasread";
                ApiClient.getInstance(this.context).postResponse(requestUrl, this.letters, this, this);
                return;
            }
            case 1: {
                String requestUrl = ServerUrls.baseUrl + "/letter/letter/markasunread";
                ApiClient.getInstance(this.context).postResponse(requestUrl, this.letters, this, this);
                return;
            }
            // Delete goes through putObject, while both mark actions use postResponse.
            default: {
                String requestUrl = ServerUrls.baseUrl + "/letter/letter/delete";
                ApiClient.getInstance(this.context).putObject(requestUrl, this.letters, this, this);
            }
        }

    }

    @Override
    public final void onFailure(Exception e) {

        // The codes 3, 4 and 5 take the place other tasks give to a requestId, letting the
        // callback tell which action failed.
        switch (this.action) {
            case 0: {
                callback.onExceptionOccurred(3, new app.error.ServiceException(e));
                return;
            }
            case 1: {
                callback.onExceptionOccurred(4, new app.error.ServiceException(e));
                return;
            }
            default: {
                callback.onExceptionOccurred(5, new app.error.ServiceException(e));
            }
        }

    }

    @Override
    public final void onSuccess(Object result) {

        // Which completion method fires depends only on action, not on the response content.
        switch (this.action) {
            case 0: {
                String response = (String) result;
                callback.onLettersMarkedRead();
                return;
            }
            case 1: {
                String response = (String) result;
                callback.onLettersMarkedUnread();
                return;
            }
            default: {
                String response = (String) result;
                callback.onLettersDeleted();
            }
        }

    }

}
