package app.filepicker;

import android.content.DialogInterface;

import com.jaltetec.didgah.common.ui.PermissionFragment;

/**
 * Cancel listener of the app's dialogs, picked by kind. Kind 1: the permission rationale dialog of
 * a PermissionFragment was cancelled, so the request is dropped and the permissions waiting for
 * the rationale are forgotten.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 1:
                PermissionFragment fragment = (PermissionFragment) target;
                if (fragment.rationaleePermissions != null) {
                    fragment.rationaleePermissions.clear();
                }
                break;
            default:
                break;
        }
    }
}
