package my.com.elnefen.SSMobileUIComponent.widget.pullRefresh;

/**
 * Told when the list's quick-return header comes on or goes off the screen.
 */
public interface PullRefreshCustomListViewDelegate {
    void pullRefreshCustomListViewDidChangedState(ListViewQuickReturnType type);
}
