package my.com.elnefen.SSMobileUIComponent.widget.pullRefresh;

/**
 * Whether the quick-return header is on or off the screen.
 */
public enum ListViewQuickReturnType {
    ListViewQuickReturnTypeOnScreen,
    ListViewQuickReturnTypeOffScreen
}
