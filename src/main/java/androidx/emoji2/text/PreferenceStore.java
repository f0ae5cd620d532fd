package androidx.emoji2.text;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.configuration.model.StaffInfoModel;

import java.util.ArrayList;

import app.controller.CallbackAdapter;
import app.correspondence.click.ApiRequestTask;
import app.correspondence.click.DraftSignatureSelection;
import app.correspondence.click.ErrorForwarder;
import app.correspondence.click.ForwardableFragment;
import app.correspondence.click.ForwardingErrorListener;
import app.draft.DraftRecipientChip;
import correspondence.recipient.RecipientChip;
import correspondence.recipient.StaffRecipientChip;

import app.error.ServiceException;
import errors.ErrorListener;

/**
 * The app's preference store (an app class, not part of emoji2; the name is the one the app's
 * files use). Values are kept as Gson JSON under a key, in the preferences file given by name
 * (null: the default preferences). {@link #putJson} writes plain JSON at once; {@link #putEncryptedJson} writes the
 * JSON encrypted with the app's AES key on a background thread (the cached staff, group member
 * and message-user lists, read back by DecryptTask).
 * <p>
 * {@link #forwardText} carries a text result for the draft screens (DraftInfoCallback.result).
 * <p>
 * Built with no arguments it is the draft-forward presenter of the forward/reply screen (mode 1;
 * the reply presenter is app.controller.CallbackAdapter kind 21): {@link #saveDraft} loads the
 * forward text (GET /draft/forward, kept in {@link #forwardText}, the title), {@link #send} posts the forward
 * (POST /draft/forward).
 */
public final class PreferenceStore implements ForwardableFragment {

    public final String name;
    public final int mode;

    /**
     * A text result handed back through this holder.
     */
    public Object forwardText;

    public PreferenceStore(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    /**
     * The draft-forward presenter.
     */
    public PreferenceStore() {
        this(null, 1);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The forward text loaded by saveDraft; empty until it arrives.
     */
    @Override
    public String getTitle() {
        return forwardText == null ? "" : (String) forwardText;
    }

    /**
     * Posts the forward of draft id to the chosen receiver (ApiRequestTask mode 13); the result
     * reaches callback with index 6.
     */
    @Override
    public void send(FragmentActivity activity, CallbackAdapter callback, String draftId, DraftRecipientChip secretarial,
                     StaffRecipientChip receiver, String receiverComments, String comments, Signature signature, boolean copyAttachments) {
        DraftSignatureSelection request = new DraftSignatureSelection();
        request.draftInstanceId = draftId;
        request.secretarial = secretarial;
        request.receiver = receiver;
        request.receiverComments = receiverComments;
        request.comments = comments;
        request.signature = signature;
        request.copyAttachments = copyAttachments;
        new ApiRequestTask(activity, activity, request, new ErrorForwarder(callback, 1), 13).execute();
    }

    /**
     * A forward starts with no receiver: the empty staff chip.
     */
    @Override
    public RecipientChip buildModel(ArrayList items) {
        return new StaffRecipientChip(new StaffInfoModel());
    }

    /**
     * Message shown after a successful forward.
     */
    @Override
    public int getMode() {
        return R.string.fragment_draft_forward__forward_success_message;
    }

    /**
     * Loads the forward text of draft id (ApiRequestTask mode 12) into forwardText; the result reaches
     * callback with index 3.
     */
    @Override
    public void saveDraft(FragmentActivity activity, CallbackAdapter callback, String id) {
        new ApiRequestTask(activity, id, activity, new ForwardingErrorListener(this, callback, 1), 12).execute();
    }

    private SharedPreferences preferences(Context context) {
        return name == null || name.isEmpty()
                ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Saves value as JSON under key; a null value removes the key.
     */
    public void putJson(Context context, String key, Object value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * Saves value as encrypted JSON under key on a background thread; a null value removes the
     * key. A failure is told to callback (on the main thread) with requestId.
     */
    public void putEncryptedJson(final int requestId, final Application application, final String key, final Object value,
                  final ErrorListener callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences.Editor editor = preferences(application).edit();
                    if (value == null) {
                        editor.remove(key);
                    } else {
                        String json = new Gson().toJson(value);
                        String cipherText = cipher.CryptoProvider.getInstance(crypto.CryptoAlgorithm.AES)
                                .encryptString(application, json);
                        editor.putString(key, cipherText);
                    }
                    editor.commit();
                } catch (final Exception e) {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onExceptionOccurred(requestId, new ServiceException(e));
                            }
                        });
                    }
                }
            }
        }, "PreferenceWriter").start();
    }
}
