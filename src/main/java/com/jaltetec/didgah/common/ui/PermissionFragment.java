/*
 * Base fragment that checks runtime permissions, then asks the system for them, shows a rationale
 * dialog, or hands control to the subclass. A permission launcher is registered in onAttach;
 * requestPermissions sorts each missing permission into a rationale set or a denied set, launches
 * the system request for the denied set first, and otherwise builds a dialog whose text comes from
 * getPermissionMessage. When nothing is missing, retryPermissionRequest clears both sets and calls
 * onPermissionsRequested with the stored request code. Dialog and launcher results go to callback
 * objects built with this fragment.
 */
package com.jaltetec.didgah.common.ui;

import app.bridge.CallbackAdapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.filepicker.AlertDialogFragment;
import app.filepicker.CancelListener;
import components.NegativeButtonCallback;
import components.PermissionDialogCallback;

import java.util.ArrayList;
import java.util.HashSet;

import util.MessageUtils;

import res.CommonStrings;

public abstract class PermissionFragment extends BaseFragment
{
    public boolean permissionCheckPending;
    /**
     * Missing permissions for which the system says a rationale should be shown; created on first
     * use and set back to null by retryPermissionRequest.
     */
    public HashSet rationaleePermissions;
    /**
     * Missing permissions with no rationale flag, such as ones never asked for before; these go
     * straight to the system request.
     */
    public HashSet deniedPermissions;
    public int requestCode;
    /**
     * Extra arguments from the last request; when non-empty, retryPermissionRequest does not call
     * onPermissionsRequested.
     */
    public Object[] permissionArgs;
    public ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Callbacks for the rationale dialog's positive button and its cancel event, built once with
     * the fragment and reused for every dialog.
     */
    public final PermissionDialogCallback rationaleCallback = new PermissionDialogCallback(this, 0);
    public final CancelListener rationaleDialogListener = new CancelListener(1, this);

    public final PermissionDialogCallback settingsCallback = new PermissionDialogCallback(this, 1);
    public final PermissionDialogCallback resultCallback = new PermissionDialogCallback(this, 2);

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);

        // Registers the permission request launcher before the fragment is created
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        CallbackAdapter callback = new CallbackAdapter(6, this);
        // Calling registerForActivityResult after the fragment is created throws
        // IllegalStateException, which is why registration happens here rather than at request
        // time.
        permissionLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    }

    /**
     * With no activity it returns before storing anything. Example: CAMERA never asked for goes to
     * deniedPermissions and RECORD_AUDIO refused once goes to rationaleePermissions, so only
     * CAMERA is launched and no dialog appears on this call.
     */
    public final void requestPermissions(int requestCode, String[] permissions, Object... args)
    {
        // Does nothing when getActivity() returns null.
        if (getActivity() == null) return;

        this.requestCode = requestCode;
        this.permissionArgs = args;

        if (getActivity() != null)
        {
            permissionCheckPending = false;

            // Granted permissions are skipped, and a permission listed twice lands only once in
            // its set.
            for (String permission : permissions)
            {
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                {
                    if (shouldShowRequestPermissionRationale(permission))
                    {
                        if (rationaleePermissions == null) rationaleePermissions = new HashSet<>();
                        rationaleePermissions.add(permission);
                    }
                    else
                    {
                        if (deniedPermissions == null) deniedPermissions = new HashSet<>();
                        deniedPermissions.add(permission);
                    }
                }
            }
        }

        // Nothing missing: the subclass is notified straight away.
        if (MessageUtils.isEmpty(deniedPermissions) && MessageUtils.isEmpty(rationaleePermissions))
        {
            retryPermissionRequest(permissions);
        }

        // The denied set takes priority, so the rationale dialog shows only when every missing
        // permission carries a rationale flag.
        if (!MessageUtils.isEmpty(deniedPermissions))
        {
            permissionLauncher.launch((String[]) deniedPermissions.toArray(new String[0]));
        }
        else if (!MessageUtils.isEmpty(rationaleePermissions))
        {
            FragmentActivity activity = getActivity();
            ArrayList permissionArray = new ArrayList<>(rationaleePermissions);
            if (activity != null)
            {
                MessageUtils.hideKeyboard(activity);

                StringBuilder builder = new StringBuilder();
                // One line per permission, each a localized sentence from getPermissionMessage.
                for (Object permissionObject : permissionArray)
                {
                    String permission = (String) permissionObject;
                    builder.append(getPermissionMessage(activity, permission)).append("\n");
                }

                AlertDialogFragment fragment = new AlertDialogFragment();
                fragment.setCancelable(true);
                if (rationaleDialogListener != null)
                {
                    fragment.cancelListener = rationaleDialogListener;
                }
                fragment.message = builder.toString();
                fragment.messageRes = 0;

                fragment.positiveText = activity.getString(CommonStrings.dialog_fragment_permission_rational__button_positive_title);
                fragment.positiveListener = rationaleCallback;
                String text = activity.getString(CommonStrings.dialog__negative_button_title_return);
                NegativeButtonCallback negativeCallback = new NegativeButtonCallback();
                fragment.negativeText = text;
                fragment.negativeListener = negativeCallback;

                // Shown on the activity's fragment manager under a fixed tag.
                FragmentManager manager = activity.getSupportFragmentManager();
                String tag = "tag_dialog_show_rational_permission";
                fragment.show(manager, tag);
            }
        }
    }

    public abstract void onPermissionsRequested(final int requestCode, final String[] permissions);

    /**
     * Clears both sets so the next requestPermissions starts from empty ones; the subclass is told
     * only when no extra arguments were passed.
     */
    public final void retryPermissionRequest(String[] permissions)
    {
        rationaleePermissions = null;
        deniedPermissions = null;
        if (permissionArgs == null || permissionArgs.length == 0)
        {
            onPermissionsRequested(requestCode, permissions);
        }
    }

    /**
     * Maps a permission constant to a readable name and places it in the shared denied-permission
     * sentence; read and write pairs share one name, and any other permission goes in as its raw
     * string. Example: "android.permission.CAMERA" becomes the camera name inside that sentence.
     */
    public static String getPermissionMessage(FragmentActivity activity, String permission)
    {
        Resources resources = activity.getResources();

        switch (permission)
        {
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                permission = activity.getResources().getString(CommonStrings.fragment_permission__permission_calendar);
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                permission = activity.getResources().getString(CommonStrings.fragment_permission__permission_location);
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                permission = activity.getResources().getString(CommonStrings.fragment_permission__permission_external_storage);
                break;
            case "android.permission.READ_INTERNAL_STORAGE":
            case "android.permission.WRITE_INTERNAL_STORAGE":
                permission = activity.getResources().getString(CommonStrings.fragment_permission__permission_internal_storage);
                break;
            case "android.permission.CAMERA":
                permission = activity.getResources().getString(CommonStrings.fragment_permission__permission_camera);
                break;
            case "android.permission.RECORD_AUDIO":
                permission = activity.getResources().getString(CommonStrings.fragment_permission__permission_microphone);
                break;
            default:
                break;
        }

        return resources.getString(CommonStrings.fragment_permission__denied_permission_message, permission);
    }
}
