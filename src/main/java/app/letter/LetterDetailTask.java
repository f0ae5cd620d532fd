package app.letter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.base.model.TraceTreeModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterHistoryInfoModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterModel;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import app.correspondence.trace.TraceTreeNode;
import app.error.ServiceException;
import app.network.ApiClient;
import app.network.AsyncTask2;

import java.util.ArrayList;

/**
 * Runs one step of loading a letter for the detail screen, keyword being the letter instance id:
 * 0 is the letter, 1 its encrypted letter id, 2 its trace tree, 3 the letter opened as a
 * reference, and any other value its history. Results go to the callback's onLetterLoaded, onEncryptedLetterIdLoaded, onLetterTraceLoaded, onLetterReferenceOpened and onLetterHistoryLoaded;
 * failures report 1, 3, 9, 2 and 7, which the callback uses to go on with the next step.
 */
public final class LetterDetailTask extends AsyncTask2 {
    public final int step;
    public final String keyword;
    public final BaseLetterCallback callback;
    public final Context context;

    public LetterDetailTask(FragmentActivity activity, String keyword, FragmentActivity context, BaseLetterCallback callback, int step) {
        super(activity);
        this.step = step;
        this.keyword = keyword;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void startRequest() {
        switch (step) {
            case 0:
                ApiClient.obtainInstance(context, 302).getObject(ServerUrls.documentManagerUrl + "/letter/letter?encLetterInstanceID=" + keyword, LetterModel.class, this, this);
                break;
            case 1:
                ApiClient.getInstance(context).getObject(ServerUrls.documentManagerUrl + "/letter/letter/encletterid?encLetterInstanceID=" + keyword, String.class, this, this);
                break;
            case 2:
                ApiClient.getInstance(context).getObject(ServerUrls.documentManagerUrl + "/letter/trace?encLetterInstanceID=" + keyword, TraceTreeModel.class, this, this);
                break;
            case 3:
                ApiClient.obtainInstance(context, 302).getObject(ServerUrls.documentManagerUrl + "/letter/reference/openletterreference?encLetterInstanceID=" + keyword, LetterModel.class, this, this);
                break;
            default:
                ApiClient.getInstance(context).getObject(ServerUrls.documentManagerUrl + "/letter/history?encLetterInstanceID=" + keyword, LetterHistoryInfoModel[].class, this, this);
                break;
        }
    }

    @Override
    public final void onSuccess(Object response) {
        switch (step) {
            case 0:
                callback.onLetterLoaded(new LetterInfo((LetterModel) response));
                break;
            case 1:
                // The id comes as a JSON string; surrounding quotes are dropped.
                String letterId = (String) response;
                callback.onEncryptedLetterIdLoaded(letterId != null ? letterId.replaceAll("^\"|\"$", "") : null);
                break;
            case 2:
                // The root node keeps the letter instance id of this request.
                callback.onLetterTraceLoaded((TraceTreeNode) ((TraceTreeModel) response).exchange(keyword, true));
                break;
            case 3:
                callback.onLetterReferenceOpened(new LetterInfo((LetterModel) response));
                break;
            default:
                ArrayList history = new ArrayList<>();
                LetterHistoryInfoModel[] models = (LetterHistoryInfoModel[]) response;
                if (models != null) {
                    for (LetterHistoryInfoModel model : models)
                        history.add(model.exchange());
                }
                callback.onLetterHistoryLoaded(history);
                break;
        }
    }

    @Override
    public final void onFailure(Exception error) {
        int failedRequest;
        switch (step) {
            case 0:
                failedRequest = 1;
                break;
            case 1:
                failedRequest = 3;
                break;
            case 2:
                failedRequest = 9;
                break;
            case 3:
                failedRequest = 2;
                break;
            default:
                failedRequest = 7;
                break;
        }
        callback.onExceptionOccurred(failedRequest, new ServiceException(error));
    }
}
