package handlers;

import android.support.v4.media.session.g_2;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;

import java.util.ArrayList;
import java.util.List;

import app.config.FlagFactory;
import app.error.ServiceException;
import app.network.ApiClient;
import app.network.LabelState;

/**
 * Uploads the files of one forward receiver card (the card at the fragment's uploadIndex), in
 * chunks where the server supports it. When they are uploaded, the names the server gave them
 * are stored on the card and the fragment goes on with the next card.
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
        ApiClient.getInstance(activity).uploadFiles(requestCode, activity, cookie, files, new UploadListener(fragment), state);
    }

    /**
     * Progress goes to the upload dialog; dismissing that dialog cancels the upload.
     */
    public static final class UploadListener extends g_2 {
        public final LetterForwardReceiversFragment fragment;

        public UploadListener(LetterForwardReceiversFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void L(int id, float progress) {
            if (fragment.uploadDialog != null)
                fragment.uploadDialog.setProgressValue((int) (progress * 100));
        }

        @Override
        public boolean t(int id) {
            return fragment.uploadDialog == null || !fragment.uploadDialog.isProgressDialogShowing();
        }

        @Override
        public void N(int id, List fileNames) {
            if (fragment.getActivity() == null)
                return;
            fragment.receiverGroups.get(fragment.uploadIndex).attachmentsId = fileNames;
            // A single letter goes on with its forward request (4), several letters with theirs (7).
            fragment.uploadAttachmentsAndSend(true, fragment.uploadIndex + 1, fragment.forwardRequest != null ? 4 : 7);
        }

        @Override
        public void z(Exception exception) {
            if (fragment.uploadDialog != null && fragment.uploadDialog.isProgressDialogShowing())
                fragment.uploadDialog.dismiss();
            fragment.stateRefresher.showError(fragment.getActivity(), new ServiceException(exception),
                    "LetterForwardReceiversFragment$UploadListener.onError()");
        }
    }
}
