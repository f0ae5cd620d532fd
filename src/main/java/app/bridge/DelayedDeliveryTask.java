package app.bridge;

import androidx.fragment.app.FragmentActivity;

import app.config.FlagFactory;
import app.network.ApiClient;
import app.network.LabelState;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;

import java.util.ArrayList;

/**
 * Starts the upload of the send form's files once posted to the main looper. The upload reports
 * to the fragment's task callback, which closes the progress dialog and goes on with
 * checkSignatureAndSend. The server's upload address and whether it takes chunks come from the
 * common version controller, as for the other uploads.
 */
public final class DelayedDeliveryTask implements Runnable {

    public final SendDraftContainerFragment fragment;
    public final String cookie;
    public final ArrayList files;
    public final int requestCode;

    public DelayedDeliveryTask(SendDraftContainerFragment fragment, String cookie, ArrayList files, int requestCode) {
        this.fragment = fragment;
        this.cookie = cookie;
        this.files = files;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        // Nothing is uploaded once the fragment has left its activity.
        if (activity == null)
            return;

        FlagFactory factory = FlagFactory.getCommonVersionController(activity.getApplication());
        LabelState state = new LabelState(factory.getUploadUrl(), 0, factory.isSupported());
        ApiClient.getInstance(activity).uploadFiles(requestCode, activity, cookie, files, fragment._taskCallback, state);
    }
}
