package request;

import android.app.Application;

import androidx.emoji2.text.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.message.model.UserInfoModel;

import app.correspondence.message.UserChip;
import app.correspondence.message.UserInfoSaveCallback;
import app.correspondence.ui.MessageCallback;
import app.error.ServiceException;
import app.network.ApiClient;
import app.network.AsyncTask2;
import callback.BaseCallback;
import errors.ErrorListener;

/**
 * Turns a cached JSON text into the object the callback wants. Mode 0: the text is parsed into
 * the model class and handed to the callback (null when there is no text). Mode 1 (argument: the
 * Application) serves the message receivers: a cached user list is passed on as it is; without
 * one, the users are fetched from the server ({commonUrl}/configuration/configuration/users,
 * UserInfoModel[]), cached encrypted under key_message_user and passed on as UserChip[]. Other
 * modes pass the result on unchanged.
 */
public final class ObjectRequest extends BaseCallback {

    public final Object callback;
    public final Object argument;

    public ObjectRequest(int mode, Object callback, Object argument) {
        super(mode);
        this.callback = callback;
        this.argument = argument;
    }

    /**
     * json is the decrypted cache text, or null when there was none.
     */
    public void send(String json, int requestId) {
        if (kind != 0) {
            onSuccess(requestId, json);
            return;
        }
        Object result = null;
        if (json != null && argument instanceof Class) {
            try {
                result = new Gson().fromJson(json, (Class<?>) argument);
            } catch (JsonSyntaxException e) {
                // an unreadable cache counts as no cache
                result = null;
            }
        }
        onSuccess(requestId, result);
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        if (kind == 1 && result == null && argument instanceof Application) {
            new UserListRequest(this, requestId, (Application) argument).execute();
            return;
        }
        if (callback instanceof BaseCallback) {
            ((BaseCallback) callback).onSuccess(requestId, result);
        } else if (callback instanceof MessageCallback) {
            ((MessageCallback) callback).onSuccess(requestId, result);
        }
    }

    @Override
    public void onExceptionOccurred(int requestId, ServiceException e) {
        if (callback instanceof BaseCallback) {
            ((BaseCallback) callback).onExceptionOccurred(requestId, e);
        } else if (callback instanceof ErrorListener) {
            ((ErrorListener) callback).onExceptionOccurred(requestId, e);
        }
    }

    /**
     * Fetches the users a message can be sent to, keeps them in the cache and hands them to the
     * request as UserChip[].
     */
    private static final class UserListRequest extends AsyncTask2<Object> {
        private final ObjectRequest request;
        private final int requestId;
        private final Application application;

        UserListRequest(ObjectRequest request, int requestId, Application application) {
            super(application);
            this.request = request;
            this.requestId = requestId;
            this.application = application;
        }

        @Override
        public void startRequest() {
            if (ServerUrls.serverAddress == null) {
                ServerUrls.init(application);
            }
            ApiClient.getInstance(application).getObject(ServerUrls.commonUrl + "/configuration/configuration/users",
                    UserInfoModel[].class, this, this);
        }

        @Override
        public void onSuccess(Object result) {
            UserInfoModel[] models = result instanceof UserInfoModel[] ? (UserInfoModel[]) result : new UserInfoModel[0];
            UserChip[] users = new UserChip[models.length];
            for (int i = 0; i < models.length; i++) {
                users[i] = models[i].exchange();
            }
            // Cached in the background; a failed write is logged, and the next screen asks again.
            new PreferenceStore(null, 2).putEncryptedJson(requestId, application, "key_message_user", users, new UserInfoSaveCallback(0));
            request.onSuccess(requestId, users);
        }

        @Override
        public void onFailure(Exception exception) {
            request.onExceptionOccurred(requestId, exception instanceof ServiceException
                    ? (ServiceException) exception : new ServiceException(exception));
        }
    }
}
