package my.com.elnefen.SSMobileUIComponent.alertDialog;

/**
 * Kinds of alert dialog: no button, one button, two buttons with one action, two buttons with two actions.
 */
public enum AlertDialogType {
    AlertDialogTypeNoAction,
    AlertDialogTypeSingleAction,
    AlertDialogTypeTwoButtonsSingleAction,
    AlertDialogTypeTwoButtonsTwoActions
}
