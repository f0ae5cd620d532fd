package app.network;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.jaltetec.didgah.correspondence.R;

import app.bridge.TaskRunner;
import app.controller.CallbackAdapter;
import app.error.ServiceException;
import app.filepicker.ProgressDialogFragment;
import app.log.AppLogger;
import session.AccountUtils;

/**
 * Base of every request task ("NetworkHandlerAsync"): shows the progress dialog its DialogStyle
 * asks for, makes sure the session cookie is there, sends the request, and hands the answer to
 * the success step or the failure step. An expired session is renewed through the account
 * (relogin) and the request is sent again.
 *
 * <p>A subclass overrides the send step startRequest(), the success step onSuccess() and the
 * failure step onFailure(). execute() starts the task.
 */
public abstract class AsyncTask2<T> implements ResponseCallback {

    private static final String TAG = "NetworkHandlerAsync";
    private static final String PROGRESS_DIALOG_TAG = "tag_network_handler_async_progress_dialog";

    /**
     * The context the task was made with; an activity shows the progress dialog.
     */
    public Object taskContext;
    public final DialogStyle dialogStyle;
    /**
     * String resource of the progress dialog text; 0 gives the default text.
     */
    public final int messageResId;
    public boolean finished;
    /**
     * The argument of the last relogin.
     */
    public int reloginMode = -1;

    public AsyncTask2(Context context) {
        this(context, DialogStyle.DISMISS_AUTOMATICALLY_WITHOUT_SHOWING, 0);
    }

    /**
     * showProgress true shows a progress dialog while the request runs.
     */
    public AsyncTask2(Context context, boolean showProgress) {
        this(context, showProgress ? DialogStyle.DISMISS_AUTOMATICALLY : DialogStyle.DISMISS_AUTOMATICALLY_WITHOUT_SHOWING, 0);
    }

    public AsyncTask2(Context context, DialogStyle dialogStyle, int messageResId) {
        this.taskContext = context;
        this.dialogStyle = dialogStyle == null ? DialogStyle.DISMISS_AUTOMATICALLY_WITHOUT_SHOWING : dialogStyle;
        this.messageResId = messageResId;
    }

    // region Start

    /**
     * Starts the task: shows the dialog, then sends at once when the session cookie is known, or
     * renews the session first.
     */
    public void execute() {
        finished = false;
        if (dialogStyle.show && taskContext instanceof FragmentActivity) {
            showProgressDialog((FragmentActivity) taskContext, messageResId);
        }
        if (!ApiClient.hasCookies() && taskContext instanceof Context && readSessionCookie((Context) taskContext) == null) {
            relogin(2);
            return;
        }
        sendRequest();
    }

    /**
     * The session cookie kept as the account's auth token, or null when there is none.
     */
    public static String readSessionCookie(Context context) {
        Account account = AccountUtils.getAccount(context);
        if (account == null) {
            return null;
        }
        String token = AccountManager.get(context).peekAuthToken(account, "Full access");
        return android.text.TextUtils.isEmpty(token) ? null : token;
    }

    /**
     * Sends the request now (also after a relogin); the session cookie is taken from the account
     * when none is kept.
     */
    public void sendRequest() {
        if (!ApiClient.hasCookies() && taskContext instanceof Context) {
            String token = readSessionCookie((Context) taskContext);
            if (token != null) {
                ApiClient.storeCookies(token);
            }
        }
        startRequest();
    }

    /**
     * The send step.
     */
    public void startRequest() {
    }

    // endregion

    // region Answer

    /**
     * Volley's success call; the request classes of ApiClient hand answers of a task to
     * deliverResult directly.
     */
    @Override
    public void onResponse(Object response) {
        deliverResult(response);
    }

    public void deliverResult(Object response) {
        // TaskRunner kind 3 finishes the task, then hands it the result.
        new TaskRunner(3, this, response).run();
    }

    /**
     * Sends a Volley answer to the task's success step when the listener is a task, else to the
     * listener.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void deliver(com.android.volley.Response.Listener listener, Object response) {
        if (listener instanceof AsyncTask2) {
            ((AsyncTask2) listener).deliverResult(response);
        } else if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Ends the task on success: the dialog goes unless the style keeps it for the caller.
     */
    public void finishTask() {
        finished = true;
        if (dialogStyle.dismissOnSuccess && taskContext instanceof Activity) {
            hideProgressDialog((Activity) taskContext);
        }
    }

    @SuppressWarnings("unchecked")
    public void handleResult(Object result) {
        onSuccess((T) result);
    }

    /**
     * The success step.
     */
    public void onSuccess(T result) {
    }

    /**
     * Volley's error call: an expired session is renewed, anything else is reported.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        new CallbackAdapter(9, this).onError(new ServiceException(error));
    }

    /**
     * The session is no longer valid: the cookies are dropped so the renewed ones are used.
     */
    public void onAuthFailed() {
        synchronized (ApiClient.class) {
            if (ApiClient.cookies != null) {
                ApiClient.cookies.clear();
            }
        }
    }

    /**
     * Asks the account for a new session; CallbackAdapter sends the request again on success
     * and reports the failure otherwise.
     */
    public void relogin(int mode) {
        reloginMode = mode;
        Context context = taskContext instanceof Context ? (Context) taskContext : ApiClient.appContext;
        String accountName = AccountUtils.getAccountName(context);
        if (accountName == null) {
            reportException(new ServiceException("No account", -1));
            return;
        }
        AccountUtils.refreshAuthToken(context, accountName, new CallbackAdapter(9, this));
    }

    public void reportException(ServiceException exception) {
        finished = true;
        if (taskContext instanceof Activity) {
            hideProgressDialog((Activity) taskContext);
        }
        AppLogger.getInstance().logException(TAG + ".onExceptionOccurred()", exception);
        onFailure(exception);
    }

    /**
     * The failure step.
     */
    public void onFailure(Exception exception) {
    }

    // endregion

    // region Progress dialog and keyboard

    public static void showProgressDialog(FragmentActivity activity) {
        showProgressDialog(activity, 0);
    }

    public static void showProgressDialog(FragmentActivity activity, int messageResId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved() || manager.findFragmentByTag(PROGRESS_DIALOG_TAG) != null) {
            return;
        }
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.message = activity.getString(messageResId != 0 ? messageResId : R.string.network_progress_dialog_message);
        dialog.cancelable = false;
        dialog.show(manager, PROGRESS_DIALOG_TAG);
    }

    public static void hideProgressDialog(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        final FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> removeProgressDialog(manager));
        } else {
            removeProgressDialog(manager);
        }
    }

    private static void removeProgressDialog(FragmentManager manager) {
        Fragment dialog = manager.findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (dialog instanceof ProgressDialogFragment) {
            if (manager.isStateSaved()) {
                ((ProgressDialogFragment) dialog).dismissAllowingStateLoss();
            } else {
                ((ProgressDialogFragment) dialog).dismiss();
            }
        }
    }

    /**
     * Before an upload shows its own dialog: the keyboard goes and the request dialog goes.
     */
    public static void prepareForUpload(FragmentActivity activity) {
        hideKeyboard(activity);
        hideProgressDialog(activity);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // endregion
}
