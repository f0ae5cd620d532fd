/*
 * Turns a failed service call into what the user sees. The failure is logged first. Then a lost
 * connection becomes a snackbar, and any other failure becomes an error dialog whose message,
 * buttons and listeners depend on the exception. An activity has at most one such dialog, found by
 * its fragment tag, and a new error is not shown while that dialog exists. Reference codes 16 and
 * 39 under the first software id get two buttons that lead to DialogClickAction.
 * updateErrorDialogListeners gives a dialog that is still showing fresh listeners bound to a new
 * activity.
 */
package errordialog;

import app.log.AppLogger;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.bridge.TaskRunner;
import app.filepicker.DialogButtonListener;
import app.filepicker.ErrorDialogFragment;

import util.MessageUtils;

import app.common.CommonStrings;

import app.error.ServiceException;

import app.snackbar.SnackbarMaker;

public class ServerErrorHandler {
	/**
	 * The software id whose reference codes get the detailed messages and the two-button 16/39
	 * dialog.
	 */
	private static final String SOFTWARE_GUID_SALESMAN_PROJECT_PACKAGE = "00000000-0000-0000-0000-000000000000";

	/**
	 * Name of the private preferences file that holds the trial flag.
	 */
	private static final String CACHE_TITLE = "client_config";

	/**
	 * Preference key under which the trial flag is stored as true.
	 */
	private static final String HAS_REGISTERED_FOR_TRIAL_KEY = "key_trial_registered";

	/**
	 * Tag of the single error dialog in the activity's fragment manager. It is used both to skip
	 * duplicates and to find the dialog again later.
	 */
	private static final String ERROR_DIALOG_FRAGMENT_TAG = "server_error_handler_tag_error_dialog";

	/**
	 * The exception is logged whenever errorLocation is non-null, even when there is no activity.
	 * Nothing is shown without an activity, or while a dialog with the tag already exists.
	 */
	public final void showError(FragmentActivity fragmentActivity, ServiceException serviceException, String errorLocation) {
		if (errorLocation != null) {
			AppLogger.getInstance().logException(errorLocation, serviceException);
		}
		if (fragmentActivity == null) {
			return;
		}
		ErrorDialogFragment errorDialogFragment = (ErrorDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_FRAGMENT_TAG);
		if (errorDialogFragment != null) {
			return;
		}
		// Stays null on the snackbar path, so nothing is posted at the end.
		ErrorDialogFragment errorDialogFragment2 = null;
		// Connection loss gets a snackbar over the content view and never a dialog; only a screen
		// in view shows it, so that a load failing on a screen behind does not take it away.
		if (serviceException.noConnection) {
			if (fragmentActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
			SnackbarMaker.make(CommonStrings.error_no_connection, fragmentActivity.findViewById(android.R.id.content)).show();
		} else {
			// For a non-null activity getErrorMessage always returns text, so in practice this
			// branch always builds a dialog.
			String message = getErrorMessage(fragmentActivity, serviceException);
			if (message != null) {
				errorDialogFragment2 = new ErrorDialogFragment();
				errorDialogFragment2.title = fragmentActivity.getString(CommonStrings.error);
				errorDialogFragment2.message = message;
				errorDialogFragment2.messageRes = 0;
				String positiveButtonText = getPositiveButtonText(fragmentActivity, serviceException);
				if (positiveButtonText != null) {
					// Besides returning a listener, getTrialClickListener writes the trial flag
					// for codes 16 and 39. For any other code it returns null.
					DialogInterface.OnClickListener positiveButtonClickListener = getTrialClickListener(fragmentActivity, serviceException);
					errorDialogFragment2.positiveText = positiveButtonText;
					errorDialogFragment2.positiveListener = positiveButtonClickListener;
				}
				String negativeButtonText = getNegativeButtonText(fragmentActivity, serviceException);
				if (negativeButtonText != null) {
					// Reached only for codes 16 and 39 under the first software id, because the
					// negative text is null for everything else.
					DialogClickAction negativeButtonClickListener2 = createTrialAction(fragmentActivity, serviceException);
					errorDialogFragment2.negativeText = negativeButtonText;
					errorDialogFragment2.negativeListener = negativeButtonClickListener2;
				}
				DialogInterface.OnDismissListener dismissListener = getDismissListener(fragmentActivity, serviceException);
				errorDialogFragment2.dismissListener = dismissListener;
				// The exception is kept on the dialog so that updateErrorDialogListeners can
				// rebuild the listeners from it later.
				errorDialogFragment2.exception = serviceException;
			}
		}
		if (errorDialogFragment2 != null) {
			// The show runs later on the main thread, through TaskRunner built with 13, the dialog
			// and the activity.
			new Handler(Looper.getMainLooper()).post(new TaskRunner(13, errorDialogFragment2, fragmentActivity));
		}
	}

	/**
	 * Picks the message in a fixed order: no connection, then timeout, then SSL (with its detail
	 * on a second line), then the server reference codes of the two known software ids. Anything
	 * unmatched gets the default server error text, such as a null serverError, another software
	 * id, or a code missing from the table like 23. Returns null only when there is no activity.
	 */
	public String getErrorMessage(FragmentActivity fragmentActivity, ServiceException serviceException) {
		if (fragmentActivity == null) {
			return null;
		}
		if (serviceException.noConnection) {
			return fragmentActivity.getString(CommonStrings.error_no_connection);
		} else if (serviceException.timeout) {
			return fragmentActivity.getString(CommonStrings.error__timeout_server_error);
		} else if (serviceException.sslError) {
			return fragmentActivity.getString(CommonStrings.error__ssl_server_error) + "\n" + serviceException.sslErrorMessage;
		}
		if (serviceException.serverError != null && MessageUtils.isEqual(serviceException.serverError.referenceSoftwareGuid, SOFTWARE_GUID_SALESMAN_PROJECT_PACKAGE)) {
			switch (serviceException.serverError.referenceCode) {
				case 1:
					return fragmentActivity.getString(CommonStrings.error_general1);
				case 2:
					return fragmentActivity.getString(CommonStrings.error_general2);
				case 3:
					return fragmentActivity.getString(CommonStrings.error_general3);
				case 4:
					return fragmentActivity.getString(CommonStrings.error_general4);
				case 5:
					return fragmentActivity.getString(CommonStrings.error_general5);
				case 6:
					return fragmentActivity.getString(CommonStrings.error_general6);
				case 7:
					return fragmentActivity.getString(CommonStrings.error_general7);
				case 8:
					return fragmentActivity.getString(CommonStrings.error_general8);
				case 9:
					return fragmentActivity.getString(CommonStrings.error_general9);
				case 10:
					return fragmentActivity.getString(CommonStrings.error_general10);
				case 11:
					return fragmentActivity.getString(CommonStrings.error_general11);
				case 12:
					return fragmentActivity.getString(CommonStrings.error_general12);
				case 13:
					return fragmentActivity.getString(CommonStrings.error_general13);
				case 14:
					return fragmentActivity.getString(CommonStrings.error_general14);
				case 15:
					return fragmentActivity.getString(CommonStrings.error_general15);
				case 16:
					return fragmentActivity.getString(CommonStrings.error_general16);
				case 17:
					return fragmentActivity.getString(CommonStrings.error_general17);
				case 18:
					return fragmentActivity.getString(CommonStrings.error_general18);
				case 19:
					return fragmentActivity.getString(CommonStrings.error_general19);
				case 20:
					return fragmentActivity.getString(CommonStrings.error_general20);
				case 21:
					return fragmentActivity.getString(CommonStrings.error_general21);
				case 22:
					return fragmentActivity.getString(CommonStrings.error_general22);
				case 26:
					return fragmentActivity.getString(CommonStrings.error_general26);
				case 27:
					return fragmentActivity.getString(CommonStrings.error_general_27);
				case 28:
					return fragmentActivity.getString(CommonStrings.error_general_28);
				case 30:
					return fragmentActivity.getString(CommonStrings.error_general_30);
				case 33:
					return fragmentActivity.getString(CommonStrings.error_general_33);
				case 34:
					return fragmentActivity.getString(CommonStrings.error_general_34);
				case 35:
					return fragmentActivity.getString(CommonStrings.error_general_35);
				case 37:
					return fragmentActivity.getString(CommonStrings.error_general_37);
				case 38:
					return fragmentActivity.getString(CommonStrings.error_general_38);
				case 39:
					return fragmentActivity.getString(CommonStrings.error_general_39);
				case 40:
					return fragmentActivity.getString(CommonStrings.error_general_40);
				case 41:
					return fragmentActivity.getString(CommonStrings.error_general_41);
				case 42:
					return fragmentActivity.getString(CommonStrings.error_general_42);
				case 44:
					return fragmentActivity.getString(CommonStrings.error_general_44);
				case 45:
					return fragmentActivity.getString(CommonStrings.error_general_45);
			}
		} else if (serviceException.serverError != null && MessageUtils.isEqual(serviceException.serverError.referenceSoftwareGuid, "B90F03A0-5B3B-4027-B9EC-247C2D6DDAAC")) {
			if (serviceException.serverError.referenceCode == 1) {
				return fragmentActivity.getString(CommonStrings.error_common_1);
			} else if (serviceException.serverError.referenceCode == 2) {
				return fragmentActivity.getString(CommonStrings.error_common_2);
			} else if (serviceException.serverError.referenceCode == 3) {
				return fragmentActivity.getString(CommonStrings.error_common_3);
			} else if (serviceException.serverError.referenceCode == 5) {
				return fragmentActivity.getString(CommonStrings.error_common_5);
			} else if (serviceException.serverError.referenceCode == 6) {
				return fragmentActivity.getString(CommonStrings.error_common_6);
			} else if (serviceException.serverError.referenceCode == 7) {
				return fragmentActivity.getString(CommonStrings.error_common_7);
			}
		}
		return fragmentActivity.getString(CommonStrings.error__default_server_error);
	}

	/**
	 * Returns the OK label in every case except codes 16 and 39 under the first software id, which
	 * get the light-version positive label.
	 */
	public String getPositiveButtonText(FragmentActivity fragmentActivity, ServiceException serviceException) {
		if (fragmentActivity == null) {
			return null;
		}
		if (serviceException.serverError != null && MessageUtils.isEqual(serviceException.serverError.referenceSoftwareGuid, SOFTWARE_GUID_SALESMAN_PROJECT_PACKAGE)) {
			if (serviceException.serverError.referenceCode == 16 || serviceException.serverError.referenceCode == 39) {
				return fragmentActivity.getString(CommonStrings.dialog_light_version__button_positive);
			}
		}
		return fragmentActivity.getString(CommonStrings.ok);
	}

	/**
	 * Null means the dialog has no negative button. That holds except for codes 16 and 39 under
	 * the first software id.
	 */
	public String getNegativeButtonText(FragmentActivity fragmentActivity, ServiceException serviceException) {
		if (fragmentActivity == null) {
			return null;
		}
		if (serviceException.serverError != null && MessageUtils.isEqual(serviceException.serverError.referenceSoftwareGuid, SOFTWARE_GUID_SALESMAN_PROJECT_PACKAGE)) {
			if (serviceException.serverError.referenceCode == 16 || serviceException.serverError.referenceCode == 39) {
				return fragmentActivity.getString(CommonStrings.dialog_light_version__button_negative);
			}
		}
		return null;
	}

	/**
	 * For codes 16 and 39 under the first software id, this writes true under the trial key and
	 * returns a mode 0 DialogClickAction. The write happens when the listener is built, before any
	 * click, and commit writes synchronously. Any other case, or a null activity, returns null.
	 */
	public DialogInterface.OnClickListener getTrialClickListener(FragmentActivity fragmentActivity, ServiceException serviceException) {
		if (fragmentActivity != null && serviceException.serverError != null && MessageUtils.isEqual(serviceException.serverError.referenceSoftwareGuid, SOFTWARE_GUID_SALESMAN_PROJECT_PACKAGE)) {
			if (serviceException.serverError.referenceCode == 16 || serviceException.serverError.referenceCode == 39) {
				// Remember that the trial registration was offered
				(TextUtils.isEmpty(CACHE_TITLE) ? PreferenceManager.getDefaultSharedPreferences(fragmentActivity)
						: fragmentActivity.getSharedPreferences(CACHE_TITLE, Context.MODE_PRIVATE)).edit()
						.putBoolean(HAS_REGISTERED_FOR_TRIAL_KEY, true).commit();
				return new DialogClickAction(this, fragmentActivity);
			}
		}
		return null;
	}

	/**
	 * Uses the same condition as getTrialClickListener, but returns the mode 1 action and writes
	 * no preference.
	 */
	public static DialogClickAction createTrialAction(FragmentActivity fragmentActivity, ServiceException serviceException) {
		if (fragmentActivity != null && serviceException.serverError != null && MessageUtils.isEqual(serviceException.serverError.referenceSoftwareGuid, SOFTWARE_GUID_SALESMAN_PROJECT_PACKAGE)) {
			if (serviceException.serverError.referenceCode == 16 || serviceException.serverError.referenceCode == 39) {
				return new DialogClickAction(fragmentActivity);
			}
		}
		return null;
	}

	/**
	 * Returns null, so neither showError nor updateErrorDialogListeners attaches a dismiss
	 * listener.
	 */
	public DialogInterface.OnDismissListener getDismissListener(FragmentActivity fragmentActivity, ServiceException serviceException) {
		return null;
	}

	// Re-attaches the listeners of an error dialog that is already shown
	public final void updateErrorDialogListeners(FragmentActivity fragmentActivity) {
		if (fragmentActivity != null) {
			ErrorDialogFragment errorDialogFragment = (ErrorDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_FRAGMENT_TAG);
			if (errorDialogFragment != null) {
				// The positive listener is rebuilt for the new activity. For codes 16 and 39 this
				// writes the trial flag again.
				errorDialogFragment.setPositiveListener(getTrialClickListener(fragmentActivity, errorDialogFragment.exception));
				DialogClickAction negativeButtonClickListener = createTrialAction(fragmentActivity, errorDialogFragment.exception);
				AlertDialog dialog = errorDialogFragment.dialog;
				// getButton returns null until the dialog is created, or when it has no such button.
				if (dialog != null && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
					// Besides updating the field, the live negative button gets a
					// DialogButtonListener that wraps the new action, so clicks on the dialog
					// already on screen reach it.
					errorDialogFragment.negativeListener = negativeButtonClickListener;
					errorDialogFragment.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogButtonListener(errorDialogFragment, negativeButtonClickListener, 1));
				}
				// The dismiss listener is reset too; getDismissListener gives null.
				errorDialogFragment.dismissListener = getDismissListener(fragmentActivity, errorDialogFragment.exception);
			}
		}
	}

	/**
	 * The names the screens use for showError.
	 */
	public final void handleException(FragmentActivity fragmentActivity, ServiceException serviceException, String errorLocation) {
		showError(fragmentActivity, serviceException, errorLocation);
	}

	public final void handleError(FragmentActivity fragmentActivity, ServiceException serviceException, String errorLocation) {
		showError(fragmentActivity, serviceException, errorLocation);
	}

	public final void handle(FragmentActivity fragmentActivity, ServiceException serviceException, String errorLocation) {
		showError(fragmentActivity, serviceException, errorLocation);
	}

	public final void handleErrorCommon(FragmentActivity fragmentActivity, ServiceException serviceException, String errorLocation) {
		showError(fragmentActivity, serviceException, errorLocation);
	}

	/**
	 * After the activity was recreated: an error dialog that is still shown gets its listeners
	 * for the new activity.
	 */
	public final void attach(FragmentActivity fragmentActivity) {
		updateErrorDialogListeners(fragmentActivity);
	}

	public final void setActivity(FragmentActivity fragmentActivity) {
		updateErrorDialogListeners(fragmentActivity);
	}

	public final void refreshErrorDialog(FragmentActivity fragmentActivity) {
		updateErrorDialogListeners(fragmentActivity);
	}
}
