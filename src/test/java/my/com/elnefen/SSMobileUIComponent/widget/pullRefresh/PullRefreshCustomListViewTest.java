/*
 * Builds a pull-to-refresh list inside a Robolectric activity, drags it down with synthetic touch
 * events and checks the update callbacks. The listener records the start and UI calls in a list
 * and signals the background call through a latch, because that call may run off the main thread.
 * The test then pumps the main looper until the UI call lands.
 */
package my.com.elnefen.SSMobileUIComponent.widget.pullRefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J29: pulling the list down past the header's refresh height runs the update task. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshCustomListViewTest {

    @Test
    public void pullPastRefreshHeightRunsTheUpdate() throws Exception {
        // setup() takes the activity through its lifecycle so that it can host a content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRefreshCustomListView list = new PullRefreshCustomListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(list);
        // Running the queued main-thread work lays out the list before any touch arrives, so the
        // header has a measured height.
        ShadowLooper.idleMainLooper();
        List<String> calls = new ArrayList<>();
        CountDownLatch background = new CountDownLatch(1);
        list.setOnUpdateTask(new PullRefreshCustomListView.OnUpdateTask() {
            @Override public void updateBackground() { background.countDown(); }
            @Override public void updateUI() { calls.add("ui"); }
            @Override public void onUpdateStart() { calls.add("start"); }
        });

        // Every event shares one time. The gesture goes down at y 0, moves in 50-pixel steps to y
        // 400 and lifts at 400, a 400-pixel drag in total.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (int y = 50; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));

        // Waits up to 5 s for updateBackground; a false return fails the test.
        assertTrue(background.await(5, TimeUnit.SECONDS));
        // Polls at most 50 times with a 50 ms sleep each, about 2.5 s. Each pass idles the main
        // looper so that a posted updateUI can run, and the loop stops early once "ui" is
        // recorded.
        for (int i = 0; i < 50 && !calls.contains("ui"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exact list equality means onUpdateStart must come before updateUI, and each must run
        // once.
        assertEquals(List.of("start", "ui"), calls);
    }
}
