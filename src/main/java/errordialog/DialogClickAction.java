/*
 * A dialog button listener whose behaviour is fixed by the constructor that built it. Mode 0 sends
 * the standard version request for a non-null activity. Mode 1 goes back, but only when the
 * activity is a LetterForwardActivity, and otherwise does nothing.
 */
package errordialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.version.VersionRequestCallback;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardActivity;

public final class DialogClickAction implements DialogInterface.OnClickListener {
	// 0: send the standard version request, 1: go back from the letter forward screen
	public final int mode;
	public final FragmentActivity activity;

	public DialogClickAction(FragmentActivity fragmentActivity) {
		mode = 1;
		activity = fragmentActivity;
	}

	/**
	 * serverErrorHandler is not stored; passing it only selects mode 0.
	 */
	public DialogClickAction(ServerErrorHandler serverErrorHandler, FragmentActivity fragmentActivity) {
		mode = 0;
		activity = fragmentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (mode) {
			case 0:
				if (activity != null) {
					Configuration.sendStandardVersionRequest(0, activity, new VersionRequestCallback(1, activity));
				}
				return;
			default:
				if (activity instanceof BaseActivity && (BaseActivity) activity instanceof LetterForwardActivity) {
					activity.onBackPressed();
				}
				return;
		}
	}
}
