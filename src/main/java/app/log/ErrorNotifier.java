package app.log;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.network.AsyncTask2;
import app.resources.CommonStrings;
import app.util.ActionCallback;

import com.google.android.material.internal.a_2;

/**
 * Kind 0 reports that there is no log file; any other kind runs the progress step of log zipping.
 */
public final class ErrorNotifier implements ActionCallback {
    public final int kind;
    public final a_2 host;

    /**
     * Both branches cast host.target to FragmentActivity, so host.target must hold one.
     */
    public ErrorNotifier(a_2 host, int i) {
        this.kind = i;
        this.host = host;
    }

    @Override
    public final void perform() {
        // Both branches touch the UI. LogZipTask posts this through its handler instead of running
        // it inside the background work.
        switch (this.kind) {
            case 0:
                Toast.makeText((FragmentActivity) this.host.target, CommonStrings.activity_settings__message_no_log_file, Toast.LENGTH_LONG).show();
                return;
            default:
                AsyncTask2.showProgressDialog((FragmentActivity) this.host.target);
                return;
        }
    }
}
