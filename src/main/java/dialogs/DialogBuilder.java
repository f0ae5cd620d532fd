package dialogs;

import app.errordialog.CorrespondenceErrorDialog;

/**
 * The search form's error dialogs (CorrespondenceErrorDialog).
 */
public class DialogBuilder extends CorrespondenceErrorDialog {
}
