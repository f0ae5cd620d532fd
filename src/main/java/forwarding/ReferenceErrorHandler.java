/*
 * Error dialog for the receivers fragment. For one specific server error it uses a
 * DialogClickListener2 with code 6 as the retry action; for all others it uses the parent's
 * choice.
 */
package forwarding;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.click.DialogClickListener2;
import app.errordialog.CorrespondenceErrorDialog;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;
import app.error.ServiceException;
import util.MessageUtils;

public final class ReferenceErrorHandler extends CorrespondenceErrorDialog {

    public final LetterForwardReceiversFragment fragment;

    public ReferenceErrorHandler(LetterForwardReceiversFragment fragmentObject) {

        fragment = fragmentObject;
    }

    @Override
    public DialogInterface.OnClickListener getTrialClickListener(FragmentActivity activity, ServiceException exception) {

        ServiceException.ServerError serverError = exception.serverError;
        // A match needs a server error to be present, the given reference software GUID, and
        // reference code 88; any other combination falls through to the parent.
        if (serverError != null
                && MessageUtils.isEqual(serverError.referenceSoftwareGuid, "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE")
                && exception.serverError.referenceCode == 88) {
            return new DialogClickListener2(6, this);
        }

        return super.getTrialClickListener(activity, exception);
    }
}
