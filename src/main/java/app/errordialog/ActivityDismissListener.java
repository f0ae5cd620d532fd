/*
 * Runs one of two actions when an error dialog closes, chosen once by the constructor. Mode 0
 * stores null under "key_message_user" and then starts the activity's own intent again. Mode 1
 * calls the activity's back handling. Both modes do nothing when the activity is null.
 */
package app.errordialog;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.emoji2.text.PreferenceStore;
import androidx.fragment.app.FragmentActivity;

import app.ui2.LogoutMarker;

import callback.ResultCallback;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {

    /**
     * The value is 0 or 1 and is fixed by the constructor that ran; onDismiss treats any value
     * other than 0 like 1.
     */
    public final int mode;
    public final FragmentActivity activity;

    // The marker only selects the mode that clears the stored user and restarts the activity.
    public ActivityDismissListener(LogoutMarker marker, FragmentActivity activity) {
        this.mode = 0;
        this.activity = activity;
    }

    /**
     * This constructor gives mode 1, so dismissing the dialog acts like a back press.
     */
    public ActivityDismissListener(FragmentActivity activity) {
        this.mode = 1;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0: {
                FragmentActivity activity = this.activity;
                if (activity != null) {
                    Application application = activity.getApplication();
                    ResultCallback callback = new ResultCallback(4);
                    // The write uses the application context and a ResultCallback, and it is
                    // started before the relaunch below.
                    new PreferenceStore(null, 2).putEncryptedJson(0, application, "key_message_user", null, callback);
                    // Reusing the activity's own intent keeps its extras and component for the
                    // relaunched instance.
                    Intent intent = activity.getIntent();
                    // The running instance is replaced rather than a second copy stacked on it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
                return;
            }
            default: {
                // A null activity makes the dismiss a no-op.
                ComponentActivity activity = this.activity;
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        }
    }
}
