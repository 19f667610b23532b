/*
 * Extends ListView with a pull-to-refresh header and a quick-return signal. Every touch passes
 * through handleTouch, which moves motionState from Normal to Ready when the list sits at its top,
 * then to Pull when the finger drags down, and resizes the header container as the drag goes on.
 * On release, runUpdate asks the container whether to refresh. If it should, runUpdate calls the
 * OnUpdateTask hooks, hands the container a runnable that does the background work, waits on the
 * refreshing flag and posts the UI reset. Releases of 20 px or more up or down outside a pull flip
 * the quick-return state and notify the delegate.
 */
package my.com.elnefen.SSMobileUIComponent.widget.pullRefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;

public final class PullRefreshCustomListView extends ListView
{
    /**
     * Gesture states: Normal until a touch finds the list at its top (Ready), Pull once a downward
     * drag takes over the header, and Updating while a refresh runs, when touches go straight to
     * ListView.
     */
    protected enum ListViewMotionState
    {
        ListViewMotionStateNormal,
        ListViewMotionStateReady,
        ListViewMotionStatePull,
        ListViewMotionStateUpdating,
        ListViewMotionInvalid
    }

    /**
     * Sleep step, in ms, of the loop in runUpdate that waits for refreshing to turn false.
     */
    private static final int pollIntervalMs = 500;
    private Drawable arrowDrawable;
    private int listHeight;
    private ListViewMotionState motionState;
    /**
     * Whether the quick-return bar should be on or off screen; it starts OnScreen.
     */
    private ListViewQuickReturnType quickReturnType;
    private int touchSlop;
    private float lastY;

    /**
     * Top offset of each adapter item, filled by measureItems and read by getComputedScrollYImpl.
     */
    private int[] itemOffsets;
    private int itemCount;
    /**
     * volatile so the waiting loop in runUpdate sees a value written by setRefreshing from another
     * thread.
     */
    private volatile boolean refreshing = false;
    private boolean measured = false;
    protected PullRefreshContainer header;
    private PullRefreshCustomListViewDelegate delegate = null;

    private static final int invalidPointerId = -1;
    /**
     * Id of the pointer driving the drag, or invalidPointerId after UP or CANCEL, which makes MOVE
     * events skip pull handling.
     */
    private int activePointerId;

    private PullRefreshCustomListView.PullRefreshHeaderView headerView;

    private static final String pullDownText = "Pull down to refresh";
    private static final String releaseText = "Release to refresh";

    private Context context;

    private OnUpdateTask updateTask;

    public PullRefreshCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    public PullRefreshCustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupViews();
    }


    /**
     * Measures each adapter view unconstrained and stores running sums. For example, heights 40,
     * 60 and 50 give offsets 0, 40 and 100 and listHeight 150. A fresh view is built per item, so
     * cost grows with adapter size, and an empty adapter gives listHeight 0.
     */
    private void measureItems()
    {
        int pos = 0;
        int sum = 0;

        this.itemOffsets = new int[this.getAdapter().getCount()];
        this.itemCount = this.getAdapter().getCount();

        for (pos = 0; pos < this.itemCount; ++pos)
        {
            View v = this.getAdapter().getView(pos, null, this);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = v.getMeasuredHeight();

            this.itemOffsets[pos] = sum;
            sum += h;
        }

        this.listHeight = sum;
        this.measured = true;
    }


    private boolean handleTouch(MotionEvent event) {
        // While updating, touches bypass the state machine. Within this class only setState moves
        // motionState out of Updating.
        if (this.motionState == ListViewMotionState.ListViewMotionStateUpdating){
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                lastY = event.getY();
                // Only the state change to Ready matters here; the return value is ignored.
                isAtTop();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == invalidPointerId) {
                    break;
                }
                if (motionState == ListViewMotionState.ListViewMotionStateNormal) {
                    isAtTop();
                }
                if (motionState == ListViewMotionState.ListViewMotionStateReady) {
                    final float y = MotionEventCompat.getY(event, MotionEventCompat.findPointerIndex(event, activePointerId));
                    int deltaY = (int) (y - lastY);
                    lastY = y;
                    // A downward move with the pointer's y at least touchSlop pixels from the
                    // view's top starts a pull; any other move drops back to Normal, and the next
                    // MOVE rechecks the top.
                    if (deltaY > 0 && !(Math.abs(y) < touchSlop)) {
                        motionState = ListViewMotionState.ListViewMotionStatePull;

                        // generate a CANCEL
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        // Sending this event as CANCEL makes ListView drop its own scroll and
                        // press handling for the gesture; later pull moves return true without
                        // reaching super.
                        super.dispatchTouchEvent(event);

                    } else {
                        motionState = ListViewMotionState.ListViewMotionStateNormal;
                    }
                }
                if (motionState == ListViewMotionState.ListViewMotionStatePull) {
                    final float y = MotionEventCompat.getY(event, MotionEventCompat.findPointerIndex(event, activePointerId));
                    // On the move that entered Pull, lastY was just set to this same y, so deltaY
                    // is 0 and the header only starts growing on the next move.
                    int deltaY = (int) (y - lastY);
                    lastY = y;
                    int headerHeight = header.getHeight();
                    // The header follows 5/9 of the finger travel with integer division: 18 px
                    // adds 10, 9 px adds 5, and 1 px adds 0, so single-pixel moves do not resize
                    // it.
                    setHeaderHeight(headerHeight + deltaY * 5 / 9);
                    // Consumed here so ListView does not scroll the list while the header is
                    // dragged.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // In Normal state, a release 20 px or more below lastY marks the bar OnScreen and
                // 20 px or more above marks it OffScreen; the delegate hears only real changes.
                // Moves that never reach the top leave lastY at the DOWN position, so deltaY is
                // then the whole gesture's travel.
                if (motionState == ListViewMotionState.ListViewMotionStateNormal) {
                    if (activePointerId >= 0) {
                        final float y = MotionEventCompat.getY(event, MotionEventCompat.findPointerIndex(event, activePointerId));
                        int deltaY = (int) (y - lastY);
                        lastY = y;
                        if (deltaY >= 20) {
                            if (quickReturnType == ListViewQuickReturnType.ListViewQuickReturnTypeOffScreen) {
                                quickReturnType = ListViewQuickReturnType.ListViewQuickReturnTypeOnScreen;
                                if ( delegate != null ) {
                                    delegate.pullRefreshCustomListViewDidChangedState(quickReturnType);
                                }
                            }
                        } else if (deltaY <= -20) {
                            if (quickReturnType == ListViewQuickReturnType.ListViewQuickReturnTypeOnScreen) {
                                quickReturnType = ListViewQuickReturnType.ListViewQuickReturnTypeOffScreen;
                                if ( delegate != null ) {
                                    delegate.pullRefreshCustomListViewDidChangedState(quickReturnType);
                                }
                            }
                        }
                    }
                }
                // Clearing the pointer makes any further MOVE of this gesture skip pull handling.
                activePointerId = invalidPointerId;
                if (motionState == ListViewMotionState.ListViewMotionStatePull) {
                    // Releasing a pull always brings the quick-return bar back on screen before
                    // the refresh is attempted.
                    if (quickReturnType == ListViewQuickReturnType.ListViewQuickReturnTypeOffScreen) {
                        quickReturnType = ListViewQuickReturnType.ListViewQuickReturnTypeOnScreen;
                        if ( delegate != null ) {
                            delegate.pullRefreshCustomListViewDidChangedState(quickReturnType);
                        }
                    }
                    runUpdate();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                // The new pointer takes over the drag, and resetting lastY to its y avoids a jump
                // in deltaY from the gap between fingers.
                lastY = MotionEventCompat.getY(event, pointerIndex);
                activePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(event);
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Runs from both constructors, so the container is added as a non-selectable header before any
     * adapter can be set. The header view holding the text, arrow and spinner sits inside the
     * container, and the listener below is stored on the container to keep those children in step
     * with it.
     */
    private void setupViews() {
        header = new PullRefreshContainer(context, this);
        addHeaderView(header, null, false);
        headerView = new PullRefreshHeaderView(this.context);
        motionState = ListViewMotionState.ListViewMotionStateNormal;
        quickReturnType = ListViewQuickReturnType.ListViewQuickReturnTypeOnScreen;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        header.addView(headerView);
        header.setBackgroundColor(Color.TRANSPARENT);


        // observer
        setOnHeaderViewChangedListener(new OnHeaderViewChangedListener() {
            @Override
            public void onViewChanged(View view, boolean exceed) {
                TextView tv = headerView.getStatusText();
                // True selects the release prompt and a rotated arrow; false restores the pull
                // prompt and turns the arrow back.
                if (exceed){
                    tv.setText(PullRefreshCustomListView.releaseText);
                    UIUtil.rotateView(headerView.getArrowImage(), true);
                }
                else {
                    tv.setText(PullRefreshCustomListView.pullDownText);
                    UIUtil.rotateView(headerView.getArrowImage(), false);
                }
            }

            @Override
            public void onViewUpdating(View view) {
                // Only the spinner shows while updating, and the arrow's rotation animation is
                // cleared before the arrow is hidden.
                headerView.getLoadingSpinner().setVisibility(VISIBLE);
                headerView.getStatusText().setText("");
                headerView.getArrowImage().clearAnimation();
                headerView.getArrowImage().setVisibility(INVISIBLE);
            }

            @Override
            public void onViewUpdateFinish(View view) {
                // Restores the idle look: prompt text, arrow shown, spinner hidden.
                TextView tv = headerView.getStatusText();
                tv.setText(PullRefreshCustomListView.pullDownText);
                headerView.getLoadingSpinner().setVisibility(INVISIBLE);
                headerView.getStatusText().setVisibility(VISIBLE);
                headerView.getArrowImage().setVisibility(VISIBLE);
            }
        });
    }

    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }


    protected void setState(ListViewMotionState state) {
        this.motionState = state;
    }

    /**
     * The list counts as at its top when position 0 is first visible and its view starts at y 0.
     * With no children it reports true but leaves the state unchanged, so no pull can start.
     */
    private boolean isAtTop() {
        if (this.getChildCount() == 0){
            return true;
        }
        int min = this.getFirstVisiblePosition();
        boolean ret = this.getChildAt(0).getTop() == 0 && min == 0;
        if (ret){
            this.motionState = ListViewMotionState.ListViewMotionStateReady;
        }
        return ret;

    }

    /**
     * Content scroll in px is the first visible item's offset minus its view's top; for example,
     * offset 100 and top -15 give 115. This needs itemOffsets from measureItems and at least one
     * child on screen.
     */
    private int getComputedScrollYImpl() {
        int min = getFirstVisiblePosition();
        View v = getChildAt(0);
        int top = v.getTop();
        return (int) this.itemOffsets[min] - top;
    }

    /**
     * Ignored while an update runs; otherwise jumps to the top and lets the header prepare before
     * runUpdate decides whether to start.
     */
    private void startRefresh() {
        if (this.motionState == ListViewMotionState.ListViewMotionStateUpdating) {
            return;
        } else {
            this.setSelectionFromTop(0, 0);
            header.prepareRefresh();
        }
        runUpdate();
    }

    // run update on background thread
    private void runUpdate() {
        // The header decides whether the pull qualifies; if not, it is simply returned to Normal.
        if (header.isReadyToUpdate()) {
            OnUpdateTask task = this.updateTask;
            if (task != null){
                // onUpdateStart runs on the caller's thread before the runnable is handed to the
                // header.
                task.onUpdateStart();
            }
            header.startUpdate(new Runnable() {
                @Override
                public void run() {

                    long now = System.currentTimeMillis();

                    // updateBackground runs first; the loop below then holds the UI step back
                    // while refreshing stays true, and if refreshing is already false the step is
                    // posted at once.
                    if (updateTask != null){
                        updateTask.updateBackground();
                    }

                    // wait until the caller clears the refreshing flag
                    while (refreshing) {
                        try {
                            // Checked every 500 ms. An interrupt is swallowed and the wait goes
                            // on.
                            Thread.sleep(pollIntervalMs);
                        } catch (InterruptedException e) {}
                    }
                    // post runs the reset on the view's UI thread: header back to Normal, then
                    // updateUI.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            header.changeState(ListViewMotionState.ListViewMotionStateNormal);
                            if (updateTask != null){
                                updateTask.updateUI();
                            }
                        }
                    });
                }
            });
            // Set after the hand-off, so later touches bypass pull handling until setState changes
            // it.
            motionState = ListViewMotionState.ListViewMotionStateUpdating;
        } else {
            header.changeState(ListViewMotionState.ListViewMotionStateNormal);
        }
    }


    private void setHeaderHeight(int height) {
        header.setHeaderHeight(height);
    }

    private void setOnHeaderViewChangedListener(OnHeaderViewChangedListener listener) {
        header.onHeaderViewChangedListener = listener;
    }


    private class PullRefreshHeaderView extends RelativeLayout {
        private TextView statusText;
        private ImageView arrowImage;
        private ProgressBar loadingSpinner;
        private Context context;

        public PullRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.context = context;
            initViews();
        }

        public PullRefreshHeaderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initViews();
        }

        public PullRefreshHeaderView(Context context) {
            super(context);
            this.context = context;
            initViews();
        }

        private void initViews(){
            // The header row is 64 dp tall, and the status text is centered and pushed down by a
            // 26 dp top margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)UIUtil.dpToPixels(this.context, 64));
            setLayoutParams(layoutParams);
            setClickable(false);
            setFocusable(false);
            setBackgroundColor(Color.TRANSPARENT);

            // add statusText

            RelativeLayout.LayoutParams statusLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            statusLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            statusLayoutParams.setMargins(0, (int)UIUtil.dpToPixels(this.context, 26), 0, 0);

            statusText = new TextView(this.context);

            statusText.setLayoutParams(statusLayoutParams);
            statusText.setPadding((int)UIUtil.dpToPixels(this.context, 5), 0, 0, 0);
            statusText.setShadowLayer(0.5f, 0, 1, Color.WHITE);
            statusText.setText(PullRefreshCustomListView.pullDownText);
            statusText.setTextColor(Color.parseColor("#ff999999"));
            statusText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            final int screenCriteria = 1300;
            float screenSizeInInch = AndroidDeviceUtil.getDeviceScreenInfo(this.context, screenCriteria);
            // The text size is 16 when getDeviceScreenInfo returns 600 or more for the 1300
            // argument, else 14.
            if (screenSizeInInch>=600){
                statusText.setTextSize(16);
            }else{
                statusText.setTextSize(14);
            }
            addView(statusText);

            // add spinner
            RelativeLayout.LayoutParams spinnerLayoutParams = new RelativeLayout.LayoutParams((int)UIUtil.dpToPixels(this.context, 30), (int)UIUtil.dpToPixels(this.context, 30));
            spinnerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            spinnerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            spinnerLayoutParams.setMargins((int)UIUtil.dpToPixels(this.context, 36), 0, 0, 0);
            loadingSpinner = new ProgressBar(this.context);
            loadingSpinner.setLayoutParams(spinnerLayoutParams);
            // Hidden until onViewUpdating shows it.
            loadingSpinner.setVisibility(INVISIBLE);
            addView(loadingSpinner);

            // add arrowImageView
            RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowLayoutParams.setMargins((int)UIUtil.dpToPixels(this.context, 30), 0, 0, 0);

            arrowImage = new ImageView(this.context);
            arrowImage.setLayoutParams(arrowLayoutParams);
            arrowImage.setScaleType(ImageView.ScaleType.CENTER);

            // This view is built during construction, before setPullRefreshCustomListViewUI can
            // run, so the arrow gets its image from that setter instead.
            if (PullRefreshCustomListView.this.arrowDrawable != null) {
                arrowImage.setImageDrawable(PullRefreshCustomListView.this.arrowDrawable);
            }
            addView(arrowImage);

            // bottom spacer
            RelativeLayout.LayoutParams divLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)UIUtil.dpToPixels(this.context, 10));
            divLayoutParams.setMargins(0, (int)UIUtil.dpToPixels(this.context, 5), 0, 0);
            divLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            View bottomView = new View(this.context);
            bottomView.setLayoutParams(divLayoutParams);
            addView(bottomView);
        }

        public ImageView getArrowImage() {
            return arrowImage;
        }



        public ProgressBar getLoadingSpinner() {
            return loadingSpinner;
        }

        public TextView getStatusText() {
            return statusText;
        }


    }


    /**
     * Called in this order by runUpdate: onUpdateStart on the caller's thread, updateBackground
     * inside the runnable given to the header, then updateUI posted to the view's thread once
     * refreshing is false.
     */
    public interface OnUpdateTask {
        public void updateBackground();
        public void updateUI();
        public void onUpdateStart();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }


    public int getListHeight() {
        return listHeight;
    }


    public boolean isRefreshing() {
        return refreshing;
    }


    public void setDelegate(PullRefreshCustomListViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnUpdateTask(OnUpdateTask task){
        this.updateTask = task;
    }

    /**
     * Holding this true makes a running update wait, in 500 ms steps, before updateUI runs.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Stores the arrow image and applies it to the existing header arrow at once.
     */
    public void setPullRefreshCustomListViewUI(Drawable arrowDrawable) {
        this.arrowDrawable = arrowDrawable;
        if (null != this.headerView && null != this.headerView.getArrowImage()){
            this.headerView.getArrowImage().setImageDrawable(this.arrowDrawable);
        }
    }

    /**
     * Header appearance callbacks; in the listener set here, a true boolean selects the release
     * prompt.
     */
    protected interface OnHeaderViewChangedListener {
        public void onViewChanged(View view, boolean visible);
        public void onViewUpdating(View view);
        public void onViewUpdateFinish(View view);
    }
}
