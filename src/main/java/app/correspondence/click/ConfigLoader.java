/*
 * Fetches the draft configuration (mode 0) or the letter configuration (any other mode) from the
 * document manager server. It turns the response model into a smaller local config object, stores
 * that as JSON in preferences, and passes it to the CorrespondenceCallback. startRequest builds
 * the URL and calls getObject with this task in both listener slots. onSuccess and onFailure
 * branch on the same mode, so the mode must match the response class that was requested.
 */
package app.correspondence.click;

import android.content.Context;

import app.constants.MessageConstants;
import app.error.ServiceException;
import app.network.ApiClient;
import app.network.AsyncTask2;
import correspondence.recipient.CorrespondenceCallback;
import forwarding.LetterConfiguration;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.draft.model.DraftConfigurationModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterConfigurationModel;

public final class ConfigLoader extends AsyncTask2 {
    public final CorrespondenceCallback callback;
    public final Context context;
    public final int mode;

    /**
     * The first context goes to AsyncTask2. The second is the one used for ApiClient and for the
     * preference store.
     */
    public ConfigLoader(Context context, Context context2, CorrespondenceCallback callback, int mode) {
        super(context);
        this.mode = mode;
        this.context = context2;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) {
        switch (this.mode) {
            case 0: {
                DraftConfigurationModel draftConfigurationModel = (DraftConfigurationModel)object;
                DraftConfig draftConfig = new DraftConfig();
                draftConfig.quotedBodyNotEditable = draftConfigurationModel.quotedDraftBodyNotEditableOnForwardAndReply;
                draftConfig.allowSign = draftConfigurationModel.allowDraftSignOnForwardAndReply;
                draftConfig.removeIncomingFromFolder = draftConfigurationModel.removeIncomingDraftFromFolderOnReply;
                // The config is cached before the callback runs, so code reached from
                // onDetailsLoaded can already read key_draft_configuration.
                new androidx.emoji2.text.PreferenceStore(null, 2).putJson(context, "key_draft_configuration", draftConfig);
                callback.onDetailsLoaded(draftConfig);
                return;
            }
            default: {
                LetterConfigurationModel letterConfigurationModel = (LetterConfigurationModel)object;
                LetterConfiguration letterConfiguration = new LetterConfiguration();
                // forwardAllowed, replyAllowed and printAllowed take isRequiredComments,
                // checkReceiversInSingleMode and bccIsAllowedInLetterForward respectively. The
                // object is then cached under key_letter_configuration before onInfoLoaded is
                // called.
                letterConfiguration.forwardAllowed = letterConfigurationModel.isRequiredComments;
                letterConfiguration.replyAllowed = letterConfigurationModel.checkReceiversInSingleMode;
                letterConfiguration.printAllowed = letterConfigurationModel.bccIsAllowedInLetterForward;
                new androidx.emoji2.text.PreferenceStore(null, 2).putJson(context, "key_letter_configuration", letterConfiguration);
                callback.onInfoLoaded(letterConfiguration);
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        // Both modes report a failure the same way: code 1, with the exception wrapped in
        // ServiceException.
        switch (this.mode) {
            case 0:
                this.callback.onExceptionOccurred(1, new ServiceException(exception));
                return;
            default:
                this.callback.onExceptionOccurred(1, new ServiceException(exception));
                return;
        }
    }

    @Override
    public final void startRequest() {
        switch (this.mode) {
            case 0: {
                int code = MessageConstants.code;
                String url = String.join("", ServerUrls.documentManagerUrl, "/draft/Configuration");
                ApiClient.getInstance(this.context).getObject(url, DraftConfigurationModel.class, this, this);
                return;
            }
            default: {
                int code = MessageConstants.code;
                String url = String.join("", ServerUrls.documentManagerUrl, "/letter/configuration");
                ApiClient.getInstance(this.context).getObject(url, LetterConfigurationModel.class, this, this);
                return;
            }
        }
    }
}
