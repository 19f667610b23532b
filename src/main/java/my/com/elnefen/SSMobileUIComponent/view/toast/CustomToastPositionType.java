package my.com.elnefen.SSMobileUIComponent.view.toast;

/**
 * Where a custom toast shows on the screen.
 */
public enum CustomToastPositionType {
    CustomToastPositionTypeTop,
    CustomToastPositionTypeBottom,
    CustomToastPositionTypeCenter
}
