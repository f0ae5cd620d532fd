/*
 * Loads partition query models. It first tries a JSON array cached in shared preferences under
 * key_partition_queries and, failing that, starts a PartitionQueryFetcher request. The same class
 * doubles as a serializable, selectable entry identified by queryId.
 */
package correspondence.recipient;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jaltetec.didgah.correspondence.configuration.model.PartitionQueryModel;

import java.io.Serializable;

import fetch.PartitionQueryFetcher;
import json.JsonConversionException;
import json.JsonConverter;
import mapping.ModelUtils;

/**
 * Helper to load {@link com.jaltetec.didgah.correspondence.configuration.model.PartitionQueryModel partition queries} from
 * cache or with a new request
 */
public final class PartitionQueryLoader implements Serializable {

    public String queryId;
    public String queryName;
    public boolean selected;

    public static void loadPartitionQueries(final int requestId, final Application context,
            final CorrespondenceCallback listener) {
        PartitionQueryModel[] fromCache = null;

        // try to load from cache
        if (context != null) {
            // TextUtils.isEmpty(null) is true, so the default shared preferences are the ones
            // read.
            final SharedPreferences sharedPref = TextUtils.isEmpty(null) ?
                    PreferenceManager.getDefaultSharedPreferences(context) :
                    context.getSharedPreferences((String) null, Activity.MODE_PRIVATE);

            final String cached = sharedPref.getString("key_partition_queries", null);

            if (cached != null) {
                try {
                    // A parse failure leaves fromCache null, which sends the flow to the network
                    // request below.
                    fromCache = (PartitionQueryModel[]) new JsonConverter().parse(PartitionQueryModel[].class, cached);
                } catch (final JsonConversionException ignored) {
                    // unreadable cache is treated as missing
                }
            }
        }

        // With a null context the cache is skipped and the fetcher is built with null contexts; a
        // cache hit answers synchronously.
        if (fromCache != null) {
            // return from cache
            listener.onPartitionQueriesLoaded(ModelUtils.toList(fromCache));
        } else {
            // not cached, request them
            new PartitionQueryFetcher(context, context, listener,
                    requestId, 2).execute();
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Two entries are equal when their queryId values match, including both being null; name
        // and selection are ignored.
        return o instanceof PartitionQueryLoader && TextUtils.equals(queryId, ((PartitionQueryLoader) o).queryId);
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals, at the cost of putting every instance
        // in one hash bucket.
        return 0;
    }
}
