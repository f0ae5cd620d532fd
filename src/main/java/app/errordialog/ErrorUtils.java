package app.errordialog;

/**
 * The error dialog helper of the message detail and editor screens: the correspondence error
 * dialog (attach re-attaches a dialog that survived recreation, handleException shows one).
 */
public class ErrorUtils extends CorrespondenceErrorDialog {
}
