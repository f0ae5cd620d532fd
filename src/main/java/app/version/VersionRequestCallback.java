package app.version;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.ConfigurationCallbackWrapper;
import com.jaltetec.didgah.correspondence.R;

import app.error.ServiceException;
import errordialog.ServerErrorHandler;

/**
 * Answer of the standard (full) version request sent from the trial error dialog: a toast when it
 * was sent, the error dialog when it failed.
 */
public final class VersionRequestCallback extends ConfigurationCallbackWrapper {

    public final int kind;
    public final FragmentActivity activity;

    public VersionRequestCallback(int kind, FragmentActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStandardRequestSent(int requestId) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, R.string.standard_version_request_sent, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onExceptionOccurred(int requestId, ServiceException exception) {
        new ServerErrorHandler().showError(activity, exception, "VersionRequestCallback.onExceptionOccurred()");
    }
}
