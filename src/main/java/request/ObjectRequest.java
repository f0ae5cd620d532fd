package request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.error.ServiceException;
import callback.BaseCallback;

/**
 * Turns a cached JSON text into the object the callback wants. Mode 0: the text is parsed into
 * the model class and handed to the callback (null when there is no text). Other modes pass the
 * result on unchanged.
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
        if (callback instanceof BaseCallback) {
            ((BaseCallback) callback).onSuccess(requestId, result);
        }
    }

    @Override
    public void onExceptionOccurred(int requestId, ServiceException e) {
        if (callback instanceof BaseCallback) {
            ((BaseCallback) callback).onExceptionOccurred(requestId, e);
        }
    }
}
