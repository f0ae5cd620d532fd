/*
 * Sends one of six GET requests to the document manager, chosen by requestType, and passes the
 * converted response to a matching BaseDraftCallback method. startRequest builds the URL from
 * ServerUrls.documentManagerUrl, a fixed path and keyword, and gives ApiClient.getObject the
 * response class together with this object as the last two arguments. onSuccess casts the response
 * to the class requested for the same type, and onFailure reports a per-type code. All three
 * switches share one numbering in which any value outside 0 to 4 takes the default branch, so a
 * new request type must be added to each.
 */
package app.callbacks;

import app.bridge.MediaSourceBuilder;
import correspondence.draft.trace.DraftTraceNode;
import app.draft.DraftInfo;
import app.error.ServiceException;
import app.network.ApiClient;
import app.network.AsyncTask2;
import util.MessageUtils;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.base.model.TraceTreeModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftDestinationSecretarialModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftIndicatorsModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterReferenceModel;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import java.util.ArrayList;

public final class DraftRequestCallback extends AsyncTask2 {
    /**
     * 0 loads indicators, 1 searches secretarials, 2 loads a draft, 3 its references, 4 its trace;
     * any other value opens a draft reference.
     */
    public final int requestType;
    /**
     * A staff id for type 0, search text for type 1 and a draft instance id for the rest, as the
     * query parameter names in startRequest show; type 4 also hands it to DraftTraceNode.
     */
    public final String keyword;
    public final BaseDraftCallback callback;
    public final Context context;

    /**
     * activity goes to the AsyncTask2 base, while context is kept for the ApiClient lookups in
     * startRequest.
     */
    public DraftRequestCallback(FragmentActivity activity, String keyword, FragmentActivity context, BaseDraftCallback callback, int requestType) {
        super(activity);
        this.requestType = requestType;
        this.keyword = keyword;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object response) {
        // Each cast matches the class requested for the same type in startRequest, so the two
        // switches must change together.
        switch (this.requestType) {
            case 0: {
                DraftIndicatorsModel indicatorsModel = (DraftIndicatorsModel) response;
                // The secretarial id and indicator list are copied into a MediaSourceBuilder, the
                // type ConvertDraftDialog keeps as indicators.
                MediaSourceBuilder targetIndicators = new MediaSourceBuilder();
                targetIndicators.secretarialId = indicatorsModel.encSecretarialID;
                targetIndicators.indicators = MessageUtils.exchangeList(indicatorsModel.indicators);
                this.callback.onIndicatorsLoaded(targetIndicators);
                break;
            }
            case 1: {
                DraftDestinationSecretarialModel[] targetSecretarials = (DraftDestinationSecretarialModel[]) response;
                ArrayList allChips = MessageUtils.exchangeArray(targetSecretarials);
                // The search keyword is passed back together with the results it produced.
                this.callback.onDestinationSecretarialsFound(this.keyword, allChips);
                break;
            }
            case 2: {
                DraftModel draft = (DraftModel) response;
                DraftInfo targetDraftInfo = new DraftInfo(draft);
                this.callback.onDraftLoaded(targetDraftInfo);
                break;
            }
            case 3: {
                LetterReferenceModel[] references = (LetterReferenceModel[]) response;
                ArrayList targetReferences = MessageUtils.exchangeArray(references);
                this.callback.onDraftReferencesLoaded(targetReferences);
                break;
            }
            case 4: {
                TraceTreeModel traceRoot = (TraceTreeModel) response;
                DraftTraceNode descendants = new DraftTraceNode(traceRoot, this.keyword);
                this.callback.onDraftTraceLoaded(descendants);
                break;
            }
            // Same DraftInfo conversion as type 2, but delivered to onDraftReferenceOpened.
            default: {
                DraftModel draft = (DraftModel) response;
                DraftInfo targetDraftInfo = new DraftInfo(draft);
                this.callback.onDraftReferenceOpened(targetDraftInfo);
            }
        }

    }

    /**
     * keyword is appended directly after the query parameter name, as given except for the search
     * text, which is percent-encoded.
     */
    @Override
    public final void startRequest() {
        Context context = this.context;
        String keyword = this.keyword;
        StringBuilder builder;
        switch (this.requestType) {
            case 0: {
                builder = new StringBuilder();
                builder.append(ServerUrls.documentManagerUrl);
                builder.append("/configuration/configuration/indicators?encStaffID=");
                builder.append(keyword);
                String url = builder.toString();
                // Types 0, 2 and the default use ApiClient.obtainInstance with 302; types 1, 3 and
                // 4 use getInstance.
                ApiClient.obtainInstance(context, 302).getObject(url, DraftIndicatorsModel.class, this, this);
                break;
            }
            case 1: {
                builder = new StringBuilder();
                builder.append(ServerUrls.documentManagerUrl);
                builder.append("/Draft/Send/GetAvailableDraftDestinationSecretarials?keyword=");
                // Uri.encode escapes spaces and reserved characters, so search text such as a b&c
                // becomes a%20b%26c.
                builder.append(Uri.encode(keyword));
                String url = builder.toString();
                ApiClient.getInstance(context).getObject(url, DraftDestinationSecretarialModel[].class, this, this);
                break;
            }
            case 2: {
                builder = new StringBuilder();
                builder.append(ServerUrls.documentManagerUrl);
                builder.append("/draft/draft?encDraftInstanceID=");
                builder.append(keyword);
                String url = builder.toString();
                ApiClient.obtainInstance(context, 302).getObject(url, DraftModel.class, this, this);
                break;
            }
            case 3: {
                builder = new StringBuilder();
                builder.append(ServerUrls.documentManagerUrl);
                builder.append("/draft/reference/getreferences?encDraftInstanceID=");
                builder.append(keyword);
                String url = builder.toString();
                ApiClient.getInstance(context).getObject(url, LetterReferenceModel[].class, this, this);
                break;
            }
            case 4: {
                builder = new StringBuilder();
                builder.append(ServerUrls.documentManagerUrl);
                builder.append("/draft/trace?encDraftInstanceID=");
                builder.append(keyword);
                String url = builder.toString();
                ApiClient.getInstance(context).getObject(url, TraceTreeModel.class, this, this);
                break;
            }
            default: {
                builder = new StringBuilder();
                builder.append(ServerUrls.documentManagerUrl);
                builder.append("/draft/reference/opendraftreference?encDraftInstanceID=");
                builder.append(keyword);
                String url = builder.toString();
                ApiClient.obtainInstance(context, 302).getObject(url, DraftModel.class, this, this);
            }
        }

    }

    /**
     * Each failure is wrapped in a ServiceException and reported with a code: 1 for types 1 and 2,
     * 2 for type 0 and the default, 3 for type 3, 4 for type 4, so the code alone cannot separate
     * type 1 from 2 or type 0 from the default.
     */
    @Override
    public final void onFailure(Exception error) {
        byte failedRequest;
        switch (this.requestType) {
            case 0:
                ServiceException exception1 = new ServiceException(error);
                failedRequest = 2;
                this.callback.onExceptionOccurred(failedRequest, exception1);
                break;
            case 1:
                ServiceException exception = new ServiceException(error);
                failedRequest = 1;
                this.callback.onExceptionOccurred(failedRequest, exception);
                break;
            case 2:
                ServiceException exception2 = new ServiceException(error);
                failedRequest = 1;
                this.callback.onExceptionOccurred(failedRequest, exception2);
                break;
            case 3:
                ServiceException exception4 = new ServiceException(error);
                failedRequest = 3;
                this.callback.onExceptionOccurred(failedRequest, exception4);
                break;
            case 4:
                ServiceException exception5 = new ServiceException(error);
                failedRequest = 4;
                this.callback.onExceptionOccurred(failedRequest, exception5);
                break;
            default:
                ServiceException exception3 = new ServiceException(error);
                failedRequest = 2;
                this.callback.onExceptionOccurred(failedRequest, exception3);
        }

    }

}
