/*
 * Turns server errors into dialog content and follow-up actions for the correspondence screens.
 * Each override first requires a non-null activity and serverError, and a software GUID that
 * matches the fixed one. It then switches on referenceCode, and any other case falls back to
 * ServerErrorHandler. getDismissListener returns a DismissHandler, which calls back into the
 * static restartApp through a DialogHolder, or an ActivityDismissListener that goes back or
 * relaunches. getErrorMessage and the two button-text methods supply the text for the same codes.
 */
package app.errordialog;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;

import java.util.List;

import util.MessageUtils;

import app.ui2.ActivityDelegate;
import app.ui2.LogoutMarker;

import app.correspondence.ui2.CorrespondenceCartableDelegate;

import errordialog.ServerErrorHandler;

import app.error.ServiceException;

public class CorrespondenceErrorDialog extends ServerErrorHandler {
    public CorrespondenceErrorDialog() {
    }

    /**
     * Starts CorrespondenceActivity again as the root of a fresh task. The method is static so
     * that DismissHandler can call it with the holder's dialog. Passing close=true adds a boolean
     * "close" extra. When close is false the extra is left out, not set to false.
     */
    public static void restartApp(final CorrespondenceErrorDialog instance, FragmentActivity activity, boolean close) {
        if (activity == null) {
            return;
        }
        // makeRestartActivityTask builds a main-launcher intent for the component with NEW_TASK
        // and CLEAR_TASK already set, so the existing task is cleared before the activity starts.
        final Intent intent = Intent.makeRestartActivityTask(new Intent(activity, CorrespondenceActivity.class).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The relaunched activity is not kept once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        if (close) {
            intent.putExtra("close", true);
        }
        activity.startActivity(intent);
    }

    /**
     * Chooses what happens after the dialog closes. A null result means no listener is supplied.
     * This happens for a null activity, a missing serverError, a foreign GUID, or a code not
     * listed below.
     */
    @Override
    public final DialogInterface.OnDismissListener getDismissListener(final FragmentActivity activity, final ServiceException exception) {
        if (activity == null) {
            return null;
        } else {
            // The exception itself is read without a null check, so callers must pass a non-null
            // one.
            final ServiceException.ServerError serverError = exception.serverError;
            if (serverError == null) {
                return null;
            }
            // Errors from any other software GUID get no dismiss action here, even if their codes
            // match the ones below.
            if (!MessageUtils.isEqual(serverError.referenceSoftwareGuid, "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE")) {
                return null;
            }
            // Codes 1 and 4 restart with close set. Codes 2, 3, 6 to 8, 13, 14 and 31 restart
            // without it, and 3 also passes "key_folder_list" to PreferenceStore first. Code 10 relaunches the
            // current activity; the rest go back or get no action. Every code handled here also
            // has its own message in getErrorMessage, so keep the two switches in step.
            switch (exception.serverError.referenceCode) {
                case 1:
                case 4:
                    // DismissHandler mode 2 is the only mode that passes close=true to restartApp.
                    return new DismissHandler(new DialogHolder(this), activity, 2);
                case 2:
                    // Mode 0 restarts only when the activity is non-null; here the activity is
                    // always non-null because of the check above.
                    return new DismissHandler(new DialogHolder(this), activity, 0);
                case 3:
                    // Mode 1 stores null under "key_folder_list" before restarting.
                    return new DismissHandler(new DialogHolder(this), activity, 1);
                case 5:
                case 20:
                case 44:
                case 73:
                case 74:
                    // These codes only go back when the dialog closes.
                    return new ActivityDismissListener(activity);
                case 6:
                case 7:
                case 8:
                case 13:
                case 14:
                    // Mode 3 takes DismissHandler's default branch, which is a plain restart
                    // without close.
                    return new DismissHandler(new DialogHolder(this), activity, 3);
                case 10:
                    // The marker wraps this handler, and that constructor selects
                    // ActivityDismissListener mode 0, the relaunch path.
                    final LogoutMarker marker = new LogoutMarker(this);
                    return new ActivityDismissListener(marker, activity);
                case 12:
                case 19:
                case 21:
                case 22:
                case 36:
                case 37:
                case 38:
                case 41:
                    return new ActivityDismissListener(activity);
                case 30:
                    // Outside CorrespondenceActivity, code 30 always goes back. Under the
                    // cartable delegate the dialog simply closes.
                    CorrespondenceActivity correspondenceActivity2 = activity instanceof CorrespondenceActivity ? (CorrespondenceActivity) activity : null;
                    ActivityDelegate mockActivityDelegate2 = correspondenceActivity2 != null ? correspondenceActivity2.paneController : null;
                    if (mockActivityDelegate2 instanceof CorrespondenceCartableDelegate) {
                        return null;
                    } else {
                        return new ActivityDismissListener(activity);
                    }
                case 31:
                    return new DismissHandler(new DialogHolder(this), activity, 3);
                case 71:
                case 72:
                    // Inside CorrespondenceActivity, back is chosen only when the pane is not the
                    // cartable delegate and a fragment tagged "detail" exists. For example, a
                    // cartable pane with a detail fragment gets no action.
                    if (activity instanceof CorrespondenceActivity) {
                        CorrespondenceActivity correspondenceActivity = (CorrespondenceActivity) activity;
                        ActivityDelegate mockActivityDelegate = correspondenceActivity.paneController;
                        if (!(mockActivityDelegate instanceof CorrespondenceCartableDelegate) &&
                                ((FragmentActivity) correspondenceActivity).getSupportFragmentManager().findFragmentByTag("detail") != null) {
                            return new ActivityDismissListener(activity);
                        } else {
                            return null;
                        }
                    } else {
                        return new ActivityDismissListener(activity);
                    }
                // Codes that have a message but no entry here, such as 99 or 88, return no
                // listener.
                default:
                    return null;
            }
        }
    }

    /**
     * Most known codes map directly to a string resource. Codes 25 and 11 also append data from
     * returnValue. A null activity or serverError, a foreign GUID, or an unlisted code all get the
     * base handler's text.
     */
    @Override
    public final String getErrorMessage(FragmentActivity activity, ServiceException exception) {

        if (activity != null && exception.serverError != null) {
            final String systemGuid = exception.serverError.referenceSoftwareGuid;
            if (MessageUtils.isEqual(systemGuid, "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE")) {
                switch (exception.serverError.referenceCode) {
                    case 1:
                    case 4:
                        return activity.getString(R.string.correspondence_not_available);
                    case 2:
                        return activity.getString(R.string.error_2);
                    case 3:
                        return activity.getString(R.string.error_3);
                    case 99:
                        return activity.getString(R.string.error_99);
                    case 16:
                        return activity.getString(R.string.error_16);
                    case 10:
                        return activity.getString(R.string.error_10);
                    case 8:
                        return activity.getString(R.string.error_8);
                    case 6:
                        return activity.getString(R.string.error_6);
                    case 7:
                        return activity.getString(R.string.error_7);
                    case 32:
                        return activity.getString(R.string.error_32);
                    case 26:
                        return activity.getString(R.string.error_26);
                    case 75:
                        return activity.getString(R.string.error_75);
                    case 69:
                        return activity.getString(R.string.error_69);
                    case 70:
                        return activity.getString(R.string.error_70);
                    case 13:
                        return activity.getString(R.string.error_13);
                    case 5:
                        return activity.getString(R.string.error_5);
                    case 9:
                        return activity.getString(R.string.error_9);
                    case 24:
                        return activity.getString(R.string.error_24);
                    case 25:
                        String message25 = activity.getString(R.string.error_25);
                        String version25;
                        // Here returnValue must be null or a String, because the cast is outside
                        // any try. A null gives the message, a newline and nothing else. For
                        // example, "X" with "2.1" returns "X\n2.1".
                        if (exception.serverError.returnValue != null) {
                            version25 = (String) exception.serverError.returnValue;
                        } else {
                            version25 = "";
                        }
                        return message25 + "\n" + version25;
                    case 12:
                        return activity.getString(R.string.error_12);
                    case 92:
                        return activity.getString(R.string.error_92);
                    case 30:
                        return activity.getString(R.string.error_30);
                    case 20:
                        return activity.getString(R.string.error_20);
                    case 18:
                        return activity.getString(R.string.error_18);
                    case 35:
                        return activity.getString(R.string.error_35);
                    case 49:
                        return activity.getString(R.string.error_49);
                    case 94:
                        return activity.getString(R.string.error_94);
                    case 86:
                        return activity.getString(R.string.error_86);
                    case 52:
                        return activity.getString(R.string.error_52);
                    case 55:
                        return activity.getString(R.string.error_55);
                    case 59:
                        return activity.getString(R.string.error_59);
                    case 103:
                        return activity.getString(R.string.error_103);
                    case 105:
                        return activity.getString(R.string.error_105);
                    case 104:
                        return activity.getString(R.string.error_104);
                    case 14:
                        return activity.getString(R.string.error_14);
                    case 17:
                        return activity.getString(R.string.error_17);
                    case 74:
                        return activity.getString(R.string.error_74);
                    case 93:
                        return activity.getString(R.string.error_93);
                    case 60:
                        return activity.getString(R.string.error_60);
                    case 96:
                        return activity.getString(R.string.error_96);
                    case 97:
                        return activity.getString(R.string.error_97);
                    case 100:
                        return activity.getString(R.string.error_100);
                    case 101:
                        return activity.getString(R.string.error_101);
                    case 102:
                        return activity.getString(R.string.error_102);
                    case 39:
                        return activity.getString(R.string.error_39);
                    case 54:
                        return activity.getString(R.string.error_54);
                    case 78:
                        return activity.getString(R.string.error_78);
                    case 15:
                        return activity.getString(R.string.error_15);
                    case 33:
                        return activity.getString(R.string.error_33);
                    case 22:
                        return activity.getString(R.string.error_22);
                    case 72:
                        return activity.getString(R.string.error_72);
                    case 71:
                        return activity.getString(R.string.error_71);
                    case 19:
                        return activity.getString(R.string.error_19);
                    case 89:
                        return activity.getString(R.string.error_89);
                    case 82:
                        return activity.getString(R.string.error_82);
                    case 109:
                        return activity.getString(R.string.error_109);
                    case 21:
                        return activity.getString(R.string.error_21);
                    case 50:
                        return activity.getString(R.string.error_50);
                    case 91:
                        return activity.getString(R.string.error_91);
                    case 51:
                        return activity.getString(R.string.error_51);
                    case 61:
                        return activity.getString(R.string.error_61);
                    case 62:
                        return activity.getString(R.string.error_62);
                    case 65:
                        return activity.getString(R.string.error_65);
                    case 47:
                        return activity.getString(R.string.error_47);
                    case 90:
                        return activity.getString(R.string.error_90);
                    case 42:
                        return activity.getString(R.string.error_42);
                    case 45:
                        return activity.getString(R.string.error_45);
                    case 46:
                        return activity.getString(R.string.error_46);
                    case 88:
                        return activity.getString(R.string.error_88);
                    case 67:
                        return activity.getString(R.string.error_67);
                    case 68:
                        return activity.getString(R.string.error_68);
                    case 84:
                        return activity.getString(R.string.error_84);
                    case 85:
                        return activity.getString(R.string.error_85);
                    case 66:
                        return activity.getString(R.string.error_66);
                    case 80:
                        return activity.getString(R.string.error_80);
                    case 81:
                        return activity.getString(R.string.error_81);
                    case 87:
                        return activity.getString(R.string.error_87);
                    case 83:
                        return activity.getString(R.string.error_83);
                    case 95:
                        return activity.getString(R.string.error_95);
                    case 98:
                        return activity.getString(R.string.error_98);
                    case 106:
                        return activity.getString(R.string.error_106);
                    case 11: {
                        String message11 = activity.getString(R.string.error_11);
                        // returnValue is expected to be a List of String; each item goes on its
                        // own line.
                        Object returnValue11 = exception.serverError.returnValue;
                        if (returnValue11 != null) {
                            try {
                                List list = (List) returnValue11;
                                // An empty list leaves the plain message. A list of ["a", "b"]
                                // gives the message, a blank line, then "a" and "b" on separate
                                // lines.
                                if (!MessageUtils.isEmpty(list)) {
                                    message11 = message11.concat("\n");
                                    // The unchecked cast is only tested per element during the
                                    // loop, and a non-String element throws into the catch below.
                                    for (String item : (List<String>) list) {
                                        message11 = message11.concat("\n").concat(item);
                                    }
                                }
                            } catch (Exception e) {
                                // An unexpected return value leaves the plain message.
                            }
                        }
                        return message11;
                    }
                    case 23:
                        return activity.getString(R.string.error_23);
                    case 29:
                        return activity.getString(R.string.error_29);
                    case 31:
                        return activity.getString(R.string.error_31);
                    case 34:
                        return activity.getString(R.string.error_34);
                    case 36:
                        return activity.getString(R.string.error_36);
                    case 37:
                        return activity.getString(R.string.error_37);
                    case 38:
                        return activity.getString(R.string.error_38);
                    case 40:
                        return activity.getString(R.string.error_40);
                    case 41:
                        return activity.getString(R.string.error_41);
                    case 43:
                        return activity.getString(R.string.error_43);
                    case 44:
                        return activity.getString(R.string.error_44);
                    case 48:
                        return activity.getString(R.string.error_48);
                    case 53:
                        return activity.getString(R.string.error_53);
                    case 56:
                        return activity.getString(R.string.error_56);
                    case 57:
                        return activity.getString(R.string.error_57);
                    case 58:
                        return activity.getString(R.string.error_58);
                    case 63:
                        return activity.getString(R.string.error_63);
                    case 64:
                        return activity.getString(R.string.error_64);
                    case 73:
                        return activity.getString(R.string.error_73);
                    case 76:
                        return activity.getString(R.string.error_76);
                    case 77:
                        return activity.getString(R.string.error_77);
                    case 79:
                        return activity.getString(R.string.error_79);
                    case 108:
                        return activity.getString(R.string.error_108);
                    default:
                        // Codes under the matching GUID that have no case here still get the base
                        // handler's generic text.
                        return super.getErrorMessage(activity, exception);
                }
            } else {
                return super.getErrorMessage(activity, exception);
            }
        } else {
            return super.getErrorMessage(activity, exception);
        }
    }

    /**
     * Returns the "No" label only for code 88 under the matching GUID. Every other case reaches
     * the base label at the end, because the switch has no default and falls through.
     */
    @Override
    public final String getNegativeButtonText(final FragmentActivity activity, final ServiceException exception) {

        if (activity != null && exception.serverError != null) {
            final String systemGuid = exception.serverError.referenceSoftwareGuid;
            if (MessageUtils.isEqual(systemGuid, "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE")) {
                switch (exception.serverError.referenceCode) {
                    case 88:
                        return activity.getString(R.string.dialog__negative_button_title_no);
                }
            }
        }
        return super.getNegativeButtonText(activity, exception);
    }

    /**
     * Mirrors getNegativeButtonText: code 88 gets the "Yes" label, and everything else gets the
     * base label.
     */
    @Override
    public final String getPositiveButtonText(FragmentActivity activity, ServiceException exception) {

        if (activity != null && exception.serverError != null) {
            final String systemGuid = exception.serverError.referenceSoftwareGuid;
            if (MessageUtils.isEqual(systemGuid, "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE")) {
                switch (exception.serverError.referenceCode) {
                    case 88:
                        return activity.getString(R.string.dialog__positive_button_title_yes);
                }
            }
        }
        return super.getPositiveButtonText(activity, exception);
    }

}
