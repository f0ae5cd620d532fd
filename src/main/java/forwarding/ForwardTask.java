package forwarding;

import androidx.biometric.LetterRequestData;
import androidx.fragment.app.FragmentActivity;

import app.network.AsyncTask2;
import app.network.DialogStyle;
import callbacks.LetterCallback;

/**
 * First step of forwarding one letter: it brings up the progress dialog and makes sure the
 * session is valid (renewing it through the account when needed), then hands on to the
 * callback's onForwardReady, which uploads the attachments and sends the forward. The progress dialog stays
 * up on success, so the upload continues under it.
 */
public final class ForwardTask extends AsyncTask2 {
    public final FragmentActivity context;
    public final LetterRequestData request;
    public final boolean showProgress;
    public final LetterCallback callback;

    public ForwardTask(FragmentActivity activity, DialogStyle dialogStyle, FragmentActivity context, LetterRequestData request, boolean showProgress, LetterCallback callback) {
        super(activity, dialogStyle, 0);
        this.context = context;
        this.request = request;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    /**
     * Nothing is sent here; the session check of AsyncTask2 has already run.
     */
    @Override
    public final void startRequest() {
        deliverResult(request);
    }

    @Override
    public final void onSuccess(Object result) {
        callback.onForwardReady();
    }
}
