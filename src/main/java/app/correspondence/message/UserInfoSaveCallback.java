/*
 * Logs a failed save to preferences under a location tag chosen by type: 0 for message users, 1
 * for group members, and 2 or any other value for accessor staffs. The superclass gets the fixed
 * value 4.
 */
package app.correspondence.message;

import app.log.AppLogger;
import app.storage.PreferenceSaveCallback;

import app.error.ServiceException;

public final class UserInfoSaveCallback extends PreferenceSaveCallback {

    public final int type;

    public UserInfoSaveCallback(int type) {
        super(4);
        this.type = type;
    }


    @Override
    public void onExceptionOccurred(int messageType, ServiceException exception) {
        // The type changes nothing but the tag passed to the logger; the exception itself is
        // logged unchanged.
        switch (type) {
            case 0:
                AppLogger.getInstance()
                        .logException("UserInfo.saveMessageUsersToPreference()", exception);
                break;
            case 1:
                AppLogger.getInstance()
                        .logException("StaffGroupInfo.saveGroupMembersToPreference()", exception);
                break;
            case 2:
            default:
                AppLogger.getInstance()
                        .logException("StaffInfo.saveAccessorStaffsToPreference()", exception);
                break;
        }
    }
}
