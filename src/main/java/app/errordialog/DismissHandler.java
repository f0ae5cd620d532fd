/*
 * Restarts the correspondence app when an error dialog closes, with the variant fixed by the
 * caller's mode. Mode 0 restarts when an activity exists. Mode 1 stores null under
 * "key_folder_list" and then restarts. Mode 2 restarts with the close flag. Any other value
 * restarts without it. Each mode passes the DialogHolder's dialog to
 * CorrespondenceErrorDialog.restartApp.
 */
package app.errordialog;

import android.content.DialogInterface;

import androidx.emoji2.text.PreferenceStore;
import androidx.fragment.app.FragmentActivity;

public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final int mode;
    /**
     * The field is typed Object, but every mode casts it to DialogHolder, so any other object
     * throws ClassCastException on dismiss.
     */
    public final Object target;
    public final FragmentActivity activity;

    public DismissHandler(Object target, FragmentActivity activity, int mode) {
        this.mode = mode;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0: {
                DialogHolder holder = (DialogHolder) this.target;
                FragmentActivity activity = this.activity;
                if (activity == null) {
                    // With no activity nothing restarts; the call only dereferences the holder.
                    holder.getClass();
                } else {
                    CorrespondenceErrorDialog.restartApp(holder.dialog, activity, false);
                }
                return;
            }
            case 1: {
                DialogHolder holder = (DialogHolder) this.target;
                FragmentActivity activity = this.activity;
                if (activity != null) {
                    // The null is written using the activity as context, before restartApp is
                    // called.
                    new PreferenceStore(null, 2).putJson(activity, "key_folder_list", null);
                    CorrespondenceErrorDialog.restartApp(holder.dialog, activity, false);
                }
                return;
            }
            case 2:
                // No null check is needed here, because restartApp returns early on a null
                // activity.
                CorrespondenceErrorDialog.restartApp(((DialogHolder) this.target).dialog, this.activity, true);
                return;
            default:
                CorrespondenceErrorDialog.restartApp(((DialogHolder) this.target).dialog, this.activity, false);
        }
    }
}
