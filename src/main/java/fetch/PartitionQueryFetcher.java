/*
 * Fetches the partition queries through ApiClient, passing itself as both the success and the
 * failure callback. On success it stores the array as JSON under KEY_PARTITION_QUERIES in the
 * default shared preferences. It then gives the listener the models as a list. On failure it wraps
 * the exception in a ServiceException tagged with requestId. The preference write comes before the
 * listener call, so anything the callback triggers reads the new value.
 */
package fetch;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.configuration.model.PartitionQueryModel;

import app.error.ServiceException;
import app.network.ApiClient;
import app.network.AsyncTask2;
import correspondence.recipient.CorrespondenceCallback;
import mapping.ModelUtils;

/**
 * Gets the partition queries from the server (GET
 * {documentManagerUrl}/configuration/configuration/partitionqueries, PartitionQueryModel[]),
 * keeps them as JSON under "key_partition_queries" in the default preferences, where
 * PartitionQueryLoader reads them, and hands them to the listener.
 */
public final class PartitionQueryFetcher extends AsyncTask2 {

    public static final String KEY_PARTITION_QUERIES = "key_partition_queries";

    public final Context context;
    public final CorrespondenceCallback listener;
    public final int requestId;
    public final int kind;

    public PartitionQueryFetcher(Context activity, Context context, CorrespondenceCallback listener, int requestId, int kind) {
        super(activity);
        this.context = context;
        this.listener = listener;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public void startRequest() {
        String url = ServerUrls.documentManagerUrl + "/configuration/configuration/partitionqueries";
        ApiClient.getInstance(context).getObject(url, PartitionQueryModel[].class, this, this);
    }

    @Override
    public void onSuccess(Object result) {
        // A result of any other type, null included, is treated as an empty array, so "[]" is
        // stored and the listener gets an empty list.
        PartitionQueryModel[] models = result instanceof PartitionQueryModel[] ? (PartitionQueryModel[]) result : new PartitionQueryModel[0];
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(KEY_PARTITION_QUERIES, new Gson().toJson(models)).apply();
        }
        if (listener != null) {
            listener.onPartitionQueriesLoaded(ModelUtils.toList(models));
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // Without a listener, a failure is dropped silently.
        if (listener != null) {
            listener.onExceptionOccurred(requestId, new ServiceException(exception));
        }
    }
}
