package handlers;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;

import java.util.ArrayList;

import app.config.FlagFactory;
import app.network.ApiClient;
import app.network.LabelState;
import app.network.TaskCallback;

/**
 * Uploads the files of one forward receiver card (the card at the fragment's uploadIndex), in
 * chunks where the server supports it. The upload reports to the fragment's upload callback
 * (TaskCallback kind 5): progress to the upload dialog, dismissing that dialog cancels, and when
 * the files are uploaded the names the server gave them are stored on the card (its tokens) and
 * the fragment goes on with the next card.
 */
public final class UploadRunnable implements Runnable {
    public final LetterForwardReceiversFragment fragment;
    public final String cookie;
    public final ArrayList files;
    public final int requestCode;

    public UploadRunnable(LetterForwardReceiversFragment fragment, String cookie, ArrayList files, int requestCode) {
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
        ApiClient.getInstance(activity).uploadFiles(requestCode, activity, cookie, files, new TaskCallback(5, fragment), state);
    }
}
