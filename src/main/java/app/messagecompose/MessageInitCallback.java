package app.messagecompose;

import app.base.ResponseHolder;
import errors.ErrorListener;

/**
 * Receives the initial data of a new message (GET /message/message/GetMessageInitInfo).
 */
public abstract class MessageInitCallback extends ResponseHolder implements ErrorListener {
}
