/*
 * Handles the configuration reply for a message operation screen. For operation type 1 it stores
 * the configuration on the fragment, sets a fresh recipient policy and starts loading the saved
 * message users. With nothing stored under key_message_user the user request is sent at once;
 * otherwise the stored text is AES-decrypted first and the outcome goes back to the same request.
 * Other operation types ignore the reply, and errors go to the fragment's input helper.
 */
package app.correspondence.message;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.cartable.RecipientPolicy;
import app.correspondence.ui.MessageCallback;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;

import correspondence.recipient.CorrespondenceCallbackAdapter;
import correspondence.recipient.CorrespondenceConfiguration;

import app.error.ServiceException;

import request.ObjectRequest;
import request.RequestCallbackAdapter;

import cipher.CryptoProvider;
import crypto.CryptoAlgorithm;
import crypto.DecryptTask;

public final class MessageConfigCallback extends CorrespondenceCallbackAdapter {

    public final int operationType;
    public final MessageOperationFragment fragment;

    public MessageConfigCallback(MessageOperationFragment fragment, int operationType) {
        super();
        this.operationType = operationType;
        this.fragment = fragment;
    }

    @Override
    public void onConfigurationFetched(int messageType, Configuration configuration) {
        switch (this.operationType) {
            case 1:
                MessageOperationFragment fragment1 = this.fragment;
                // A null configuration keeps the fragment's previous fileManager, but the user
                // loading below still runs.
                if (configuration != null) {
                    fragment1.fileManager = (CorrespondenceConfiguration) configuration;
                }
                if (fragment1.getActivity() != null) {
                    // The policy and user load apply to the fragment reached through
                    // fragment1.clickListener, which is fragment1 only when that listener points
                    // back to it.
                    MessageConfigCallback callback = fragment1.clickListener;
                    RecipientPolicy recipientPolicy = new RecipientPolicy(10);
                    MessageOperationFragment fragment = callback.fragment;
                    fragment.recipientPolicy = recipientPolicy;
                    if (fragment.getActivity() != null) {
                        Application application = fragment.getActivity().getApplication();
                        MessageCallback sendCallback = fragment.sendCallback;
                        // userRequest is built with the fragment's sendCallback, and request wraps
                        // userRequest together with the UserChip array type.
                        ObjectRequest userRequest = new ObjectRequest(1, sendCallback, application);
                        if (application != null) {
                            ObjectRequest request = new ObjectRequest(0, userRequest, UserChip[].class);
                            // Since TextUtils.isEmpty(null) is true, the default shared
                            // preferences are read; the value is null when nothing was stored.
                            String cypherUserInfoStr = (TextUtils.isEmpty(null)
                                    ? PreferenceManager.getDefaultSharedPreferences(application)
                                    : application.getSharedPreferences((String) null, 0))
                                    .getString("key_message_user", null);

                            // With no stored value the request is sent straight away with null and
                            // 0.
                            if (TextUtils.equals(cypherUserInfoStr, null)) {
                                request.send(null, 0);
                            } else {
                                CryptoProvider cryptoProvider = CryptoProvider.getInstance(CryptoAlgorithm.AES);
                                RequestCallbackAdapter callbackAdapter = new RequestCallbackAdapter(request);
                                // The same adapter around request is passed twice to the task, so
                                // the decryption's outcome comes back to request.
                                DecryptTask task = new DecryptTask(cryptoProvider,
                                        (BaseApplication) application,
                                        callbackAdapter,
                                        0,
                                        application,
                                        cypherUserInfoStr,
                                        callbackAdapter,
                                        0);
                                task.start();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onExceptionOccurred(int messageType, ServiceException exception) {
        // Both branches hand the exception to the input helper; they differ only in the location
        // string passed with it.
        switch (this.operationType) {
            case 0:
                MessageOperationFragment fragment0 = this.fragment;
                fragment0.inputHelper.handleException(fragment0.getActivity(), exception, "MessageOperationFragmentCorrespondenceConfigurationCallback.onExceptionOccurred()");
                break;
            default:
                MessageOperationFragment fragment1 = this.fragment;
                fragment1.inputHelper.handleException(fragment1.getActivity(), exception, "MessageOperationFragment.getConfiguration()");
                break;
        }
    }
}
