/*
 * Fetches a list from the server for a BaseDraftCallback and turns the returned array into an
 * ArrayList before passing it on. The loader gives itself to ApiClient as both response listeners,
 * so each reply comes back through onSuccess or onFailure on this same object. keyword is the
 * search text in mode 0 and the value sent as encStaffID in every other mode.
 */
package app.correspondence.draft;

import android.content.Context;
import android.net.Uri;

import app.error.ServiceException;
import util.MessageUtils;
import app.network.ApiClient;
import app.network.AsyncTask2;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.draft.model.DraftDestinationSenderModel;
import com.jaltetec.didgah.correspondence.draft.model.SecretarialInfoModel;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import java.util.ArrayList;

/**
 * Runs one of two requests chosen by mode. Mode 0 fetches draft destination senders and any other
 * value fetches accessor secretarials. The same mode picks the result cast in onSuccess, so
 * startRequest and onSuccess must stay in step.
 */
public final class DraftDestinationLoader extends AsyncTask2
{
    public final int mode;
    public final String keyword;
    public final Context context;
    public final BaseDraftCallback callback;
    public final int requestCode;

    /**
     * applicationContext goes to the AsyncTask2 superclass, while the separate context field is
     * the one handed to ApiClient when the request starts.
     */
    public DraftDestinationLoader(Context applicationContext,
                                  String keyword,
                                  Context context,
                                  BaseDraftCallback callback,
                                  int requestCode,
                                  int mode)
    {
        super(applicationContext);

        this.mode = mode;
        this.keyword = keyword;
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
    }


    @Override
    public final void onSuccess(Object result)
    {
        switch (mode){
            case 0: {
                // The cast only holds because startRequest asked for DraftDestinationSenderModel[]
                // in this same mode.
                ArrayList models = MessageUtils.exchangeArray((DraftDestinationSenderModel[]) result);
                // The keyword goes back with the results so the receiver can tell which search
                // produced them; it is null when the full list was fetched.
                callback.onDestinationSendersFound(keyword, models);
                break;
            }
            default: {
                ArrayList models = MessageUtils.exchangeArray((SecretarialInfoModel[]) result);
                callback.onAccessorSecretarialsLoaded(models);
                break;
            }
        }
    }

    @Override
    public final void startRequest()
    {
        switch (mode){
            case 0:
            {
                String baseUrl = ServerUrls.baseUrl;
                String url;
                // A null keyword fetches every available sender. Any other value, even an empty
                // string, goes through the search endpoint, URI-encoded so that for example "a b"
                // is sent as "a%20b".
                if (keyword == null)
                {
                    url = baseUrl + "/Draft/Send/GetAvailableDraftDestinationSenders";
                }
                else
                {
                    url = baseUrl + "/Draft/Send/SearchAvailableDraftDestinationSenders?keyword=" + Uri.encode(keyword);
                }
                ApiClient.getInstance(context).getObject(url, DraftDestinationSenderModel[].class, this, this);
                break;
            }
            default:
            {
                String baseUrl = ServerUrls.baseUrl;
                // Unlike mode 0, the keyword is appended here without encoding.
                String url = baseUrl + "/configuration/configuration/accessorsecretarials?encStaffID=" + keyword;
                ApiClient.obtainInstance(context, 302).getObject(url, SecretarialInfoModel[].class, this, this);
                break;
            }
        }
    }

    @Override
    public final void onFailure(Exception exception)
    {
        // Both modes wrap the failure the same way and pass the stored requestCode back, so one
        // callback can tell its requests apart.
        switch (mode){
            case 0:
            {
                ServiceException serviceException = new ServiceException(exception);
                callback.onExceptionOccurred(requestCode, serviceException);
                break;
            }
            default:{
                ServiceException serviceException = new ServiceException(exception);
                callback.onExceptionOccurred(requestCode, serviceException);
                break;
            }
        }
    }
}
