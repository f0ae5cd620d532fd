/*
 * Terminates letters with a single ApiClient.putObject call to /letter/terminate, built from a
 * LetterRequestData form, then reports either onLettersTerminated or a ServiceException under
 * requestId.
 */
package app.cartable.letter;

import android.content.Context;

import androidx.biometric.LetterRequestData;

import app.network.ApiClient;
import app.network.AsyncTask2;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.letter.model.LetterTerminateModel;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import java.util.ArrayList;

public final class LetterTerminateTask extends AsyncTask2 {

    public final Context context;

    public final BaseLetterCallback callback;

    public final LetterRequestData form;

    public final int requestId;

    /**
     * Not sent to the server; only handed back to onLettersTerminated on success, while the
     * request's showPublic comes from the form.
     */
    public final boolean showPublic;

    public LetterTerminateTask(Context context, Context context1, LetterRequestData form, BaseLetterCallback callback, int requestId, boolean showPublic) {
        super(context, true);
        this.context = context1;
        this.form = form;
        this.callback = callback;
        this.requestId = requestId;
        this.showPublic = showPublic;
    }

    @Override
    public final void startRequest() {

        String requestUrl = ServerUrls.baseUrl + "/letter/terminate";
        ApiClient apiClient = ApiClient.getInstance(this.context);
        LetterTerminateModel model = new LetterTerminateModel();
        // Form fields o, p, q and r are cast into encLetterInstanceIDs, comments, showPublic and
        // terminateThread; a form holding other types fails these casts with ClassCastException
        // before any request is sent.
        model.encLetterInstanceIDs = (ArrayList) this.form.o;
        model.comments = (String) this.form.p;
        model.showPublic = (Boolean) this.form.q;
        model.terminateThread = (Boolean) this.form.r;
        apiClient.putObject(requestUrl, model, this, this);

    }

    @Override
    public final void onFailure(Exception e) {

        this.callback.onExceptionOccurred(this.requestId, new app.error.ServiceException(e));

    }

    @Override
    public final void onSuccess(Object result) {

        this.callback.onLettersTerminated(this.showPublic);

    }

}
