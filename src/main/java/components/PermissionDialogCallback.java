package components;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jaltetec.didgah.common.ui.PermissionFragment;

/**
 * Button listener of PermissionFragment's dialogs. Kind 0 (rationale dialog, "allow"): asks again
 * for the permissions the rationale was shown for. Kind 1 (denied dialog, "allow"): opens the
 * app's system settings, where the permissions can still be given. Kind 2 (denied dialog,
 * "back"): drops the request.
 */
public class PermissionDialogCallback implements DialogInterface.OnClickListener {

    public final PermissionFragment fragment;
    public final int kind;

    public PermissionDialogCallback(PermissionFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                if (fragment.rationaleePermissions != null && !fragment.rationaleePermissions.isEmpty()) {
                    String[] permissions = (String[]) fragment.rationaleePermissions.toArray(new String[0]);
                    fragment.rationaleePermissions = null;
                    fragment.permissionLauncher.launch(permissions);
                }
                break;
            }
            case 1: {
                fragment.rationaleePermissions = null;
                fragment.deniedPermissions = null;
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                    fragment.startActivity(intent);
                }
                break;
            }
            default: {
                fragment.rationaleePermissions = null;
                fragment.deniedPermissions = null;
                break;
            }
        }
    }
}
