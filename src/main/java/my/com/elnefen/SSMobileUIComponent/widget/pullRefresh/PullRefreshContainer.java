package my.com.elnefen.SSMobileUIComponent.widget.pullRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;

/**
 * The list's pull-down header: it grows with the pull, tells its listener when the pull passes the
 * refresh height, and holds that height while the update runs.
 */
class PullRefreshContainer extends LinearLayout {
    private static final int REFRESH_HEIGHT_DP = 60;

    PullRefreshCustomListView.OnHeaderViewChangedListener onHeaderViewChangedListener;
    private final PullRefreshCustomListView listView;
    private final int refreshHeight;
    private int headerHeight;
    private boolean exceeded;
    private boolean updating;

    PullRefreshContainer(Context context, PullRefreshCustomListView listView) {
        super(context);
        this.listView = listView;
        this.refreshHeight = (int) UIUtil.dpToPixels(context, REFRESH_HEIGHT_DP);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = headerHeight;
        setLayoutParams(lp);
        boolean exceed = headerHeight >= refreshHeight;
        if (!updating && exceed != exceeded) {
            exceeded = exceed;
            if (onHeaderViewChangedListener != null) {
                onHeaderViewChangedListener.onViewChanged(this, exceed);
            }
        }
    }

    boolean isReadyToUpdate() {
        return exceeded;
    }

    /** Opens the header to the refresh height, as if pulled far enough. */
    void prepareRefresh() {
        setHeaderHeight(refreshHeight);
    }

    /** Holds the header open and runs the update off the main thread. */
    void startUpdate(Runnable update) {
        updating = true;
        setHeaderHeight(refreshHeight);
        if (onHeaderViewChangedListener != null) {
            onHeaderViewChangedListener.onViewUpdating(this);
        }
        new Thread(update, "pull-refresh").start();
    }

    void changeState(PullRefreshCustomListView.ListViewMotionState state) {
        if (state == PullRefreshCustomListView.ListViewMotionState.ListViewMotionStateNormal) {
            boolean wasUpdating = updating;
            updating = false;
            setHeaderHeight(0);
            if (wasUpdating && onHeaderViewChangedListener != null) {
                onHeaderViewChangedListener.onViewUpdateFinish(this);
            }
        }
        listView.setState(state);
    }
}
