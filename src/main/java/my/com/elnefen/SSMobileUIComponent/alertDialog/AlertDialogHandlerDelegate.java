package my.com.elnefen.SSMobileUIComponent.alertDialog;

/**
 * Told which button of an alert dialog was pressed, with the request code the dialog was shown with.
 */
public interface AlertDialogHandlerDelegate {
    void alertDialogHandlerButtonDidClicked(int which, int requestCode);
}
