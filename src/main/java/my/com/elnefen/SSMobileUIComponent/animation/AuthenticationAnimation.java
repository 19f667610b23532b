package my.com.elnefen.SSMobileUIComponent.animation;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;

import org.junit.Assert;

/**
 * 
 *         The authentication animation is used to show the progress bar when
 *         connecting to the server
 */

public final class AuthenticationAnimation implements ViewSwitcher.ViewFactory {

	/**
	 * The interface
	 * 
	 * 
	 */
	public interface AuthenticationAnimationDelegate {

		/**
		 * Called once from the background progress thread, not the UI thread, before the dots
		 * start moving.
		 */
		public void authenticationAnimationLoadedOnComplete();

		/**
		 * progress is null until addProgressCounter, resetProgressBar or a progress setter has run
		 * at least once.
		 */
		public void authenticationAnimationUpdateProgress(String progress);
	}

	/**
	 * The authentication delegate
	 */
	private AuthenticationAnimationDelegate delegate = null;

	/**
	 * Keep an array of all the switchers
	 */
	private ArrayList<ImageSwitcher> switchers = null;

	/**
	 * The authentication animation singleton instance.
	 */
	private static AuthenticationAnimation instance;

	/**
	 * The drawable of the currently highlighted dot
	 */
	private int dotDrawable;

	/**
	 * The drawable of a dot that is not highlighted
	 */
	private int dotResetDrawable;

	/**
	 * The drawable of the highlighted last dot
	 */
	private int endedDotDrawable;

	/**
	 * The drawable of the ending arrow
	 */
	private int arrowDrawable;

	/**
	 * Keep a reference to the context
	 */
	private Context context = null;

	/**
	 * Keep the position of the dot
	 */
	private int dotPosition;

	/**
	 * Keep the current switcher
	 */
	private ImageSwitcher currentSwitcher;

	/**
	 * Keep track existing thread is cancelled
	 */
	private volatile boolean cancelled = false;

	/**
	 * Keep track if existing thread is still loading
	 */
	private volatile boolean loading = false;

	/**
	 * Keep a flag to know is forward
	 */
	private boolean forward = true;

	/**
	 * Keep the current progress step
	 */
	private int progressStep = 0;

	/**
	 * Store the progress as percentage format
	 */
	private String progressText;

	/**
	 * Keep track if updating progress meter manually
	 */
	private boolean manuallyUpdateProgress = false;

	/**
	 * A private constructor.
	 */
	private AuthenticationAnimation() {
		// A runtime JUnit assertion; it throws AssertionError if a second instance is ever
		// constructed.
		Assert.assertTrue("Duplication of singleton instance", instance == null);
	}

	/**
	 * add dot views
	 * 
	 * @param dotsOnTheLine
	 *            the number of dots
	 * @param dsWidth
	 *            the dot width in dp
	 * @param dsHeight
	 *            the dot height in dp
	 * @param dsMarL
	 *            the dot margin in dp
	 * @param dotsBg
	 *            the container of the dots
	 */
	private void addDotViews(int dotsOnTheLine, float dsWidth, float dsHeight, float dsMarL, ViewGroup dotsBg) {

		/***** Size and space the dots in dp */

		for (int i = 0; i < dotsOnTheLine; i++) {

			// create the view and set the switcher
			ImageSwitcher s = new ImageSwitcher(context);
			// Weight 1 makes the dots share the container's width equally; the dp sizes are
			// converted to pixels and truncated to int.
			LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams((int) UIUtil.dpToPixels(context, dsWidth),
					(int) UIUtil.dpToPixels(context, dsHeight), 1);
			int pm = (int) UIUtil.dpToPixels(context, dsMarL);
			_lp.setMargins(pm, pm, pm, pm);
			_lp.gravity = Gravity.CENTER;
			s.setLayoutParams(_lp);
			s.setFactory(this);
			s.setImageResource(dotResetDrawable);
			switchers.add(s);
			// Index i is the view just added only because the list was recreated empty before this
			// loop.
			dotsBg.addView(switchers.get(i));
			dotsBg.requestLayout();
		}
	}

	/**
	 * The arrow is appended after the dots, so it always sits at index dotsOnTheLine and is the
	 * last element. advanceDot therefore shows it with endedDotDrawable.
	 */
	private void addDotViewsWithArrow(Context cntxt, int dotsOnTheLine, float dsWidth, float dsHeight, float dsMarL,
			ViewGroup dotsBg) {
		// creates an array of imageswitchers
		switchers = new ArrayList<ImageSwitcher>();
		this.context = cntxt;
		addDotViews(dotsOnTheLine, dsWidth, dsHeight, dsMarL, dotsBg);

		// create the arrow view and set the switcher
		ImageSwitcher s = new ImageSwitcher(context);
		LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		int pm = (int) UIUtil.dpToPixels(context, dsMarL);
		_lp.setMargins(pm, pm, pm, pm);
		_lp.gravity = Gravity.CENTER;
		s.setLayoutParams(_lp);
		s.setFactory(this);
		s.setImageResource(arrowDrawable);
		// The tag lets advanceDot restore the arrow image, rather than the dot reset image, when
		// the highlight moves on.
		s.setTag("arrow");
		switchers.add(s);
		dotsBg.addView(switchers.get(dotsOnTheLine));
		dotsBg.requestLayout();
	}

	/**
	 * Increment the progress step, up to 15 steps of 6% each
	 */
	private void incrementProgress() {

		//
		// Do updating of progress text
		if (progressStep < 15) {
			// Capped at 15 steps of 6%, so this path never reports more than 90%; for example,
			// step 3 gives "18%".
			progressStep++;
			progressText = String.valueOf(progressStep * 6) + "%";
		}

		// Check if it should do manual progress update also
		if (manuallyUpdateProgress == true && delegate != null) {

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// progressText is read when the runnable runs, so a newer value may already
					// have replaced it.
					delegate.authenticationAnimationUpdateProgress(progressText);

				}
			});
		}

	}

	/**
	 * get/create singleton instance
	 * 
	 * @return AuthenticationAnimation
	 */
	public static AuthenticationAnimation getInstance() {
		if (instance == null) {
			instance = new AuthenticationAnimation();
		}
		return instance;
	}

	/**
	 * This will select which dot to use based on position of the cover
	 */
	private void advanceDot() {

		// reset forward flag
		forward = true;

		// reset the previous dot
		if (currentSwitcher != null) {

			// Only the arrow switcher is restored to its own image; every other switcher goes back
			// to the reset dot.
			if (currentSwitcher.getTag() != null
					&& currentSwitcher.getTag().toString().equals("arrow")) {
				currentSwitcher.setImageResource(arrowDrawable);
			} else {
				currentSwitcher.setImageResource(dotResetDrawable);
			}
		}

		// get the next switcher.
		int idx = dotPosition % switchers.size();
		// Requires a prior createAnimationDots or createAnimationDotsEndedArrow call with at least
		// one view. dotPosition only grows, and the modulo wraps it: with 4 dots plus the arrow,
		// positions 0 to 4 map to themselves and position 5 maps back to 0.
		currentSwitcher = switchers.get(idx);

		// check if position of dot equal to end of array index then use
		// ended dot drawable
		if (idx == switchers.size() - 1) {
			// The last element gets endedDotDrawable; in the arrow layout that element is the
			// arrow itself.
			currentSwitcher.setImageResource(endedDotDrawable);
		} else {
			currentSwitcher.setImageResource(dotDrawable);
		}

		// forward is reset to true at the top of this method, so this step always increments.
		if (forward == true)
			dotPosition++;
		else
			dotPosition--;

		// The delegate is notified on every tick, whether or not manual update is on.
		if (delegate != null) {
			delegate.authenticationAnimationUpdateProgress(progressText);
		}

	}

	/**
	 * create dot views
	 * 
	 * @param dotsOnTheLine
	 *            the number of dots
	 * @param dsWidth
	 *            the dot width in dp
	 * @param dsHeight
	 *            the dot height in dp
	 * @param dsMarL
	 *            the dot margin in dp
	 * @param dotsBg
	 *            the container of the dots
	 */
	private void initDotViews(Context context, int dotsOnTheLine, float dsWidth, float dsHeight, float dsMarL,
			ViewGroup dotsBg) {

		// creates an array of imageswitchers
		switchers = new ArrayList<ImageSwitcher>();
		this.context = context;
		// The context must be stored before addDotViews, because the switchers and their image
		// views are built from it.
		addDotViews(dotsOnTheLine, dsWidth, dsHeight, dsMarL, dotsBg);
	}

	/**
	 * initialize the authentication progress thread
	 */
	private void startProgressThread() {

		// Each call starts another thread. A thread exits at once if the cancelled flag is still
		// true, so call setCancelled(false) before restarting.
		Thread loadThread = new Thread(new ProgressRunnable(), "updateAuthenticationProgressTask");
		loadThread.start();

	}

	/**
	 * Make the dot view.
	 * 
	 * @return the view the dot view
	 */
	@Override
	public View makeView() {
		ImageView i = new ImageView(context);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Colour 0 is fully transparent, so only the dot image shows.
		i.setBackgroundColor(0);
		return i;

	}

	/**
	 * Update the progress count
	 */
	public final void addProgressCounter() {

		incrementProgress();

	}

	/**
	 * create dot view
	 * 
	 * @param cntxt
	 *            the activity context
	 * @param dotsOnTheLine
	 *            the number of dots
	 * @param dsWidth
	 *            the dot width in dp
	 * @param dsHeight
	 *            the dot height in dp
	 * @param dsMarL
	 *            the dot margin in dp
	 * @param dotsBg
	 *            the container of the dots
	 */
	public final void createAnimationDots(Context cntxt, int dotsOnTheLine, float dsWidth, float dsHeight, float dsMarL,
			ViewGroup dotsBg) {

		initDotViews(cntxt, dotsOnTheLine, dsWidth, dsHeight, dsMarL, dotsBg);
	}

	/**
	 * draw ended arrow in dot view
	 * 
	 * @param cntxt
	 *            the activity context
	 * @param dotsOnTheLine
	 *            the number of dots before the arrow
	 * @param dsWidth
	 *            the dot width in dp
	 * @param dsHeight
	 *            the dot height in dp
	 * @param dsMarL
	 *            the dot margin in dp
	 * @param dotsBg
	 *            the container of the dots
	 */
	public final void createAnimationDotsEndedArrow(Context cntxt, int dotsOnTheLine, float dsWidth, float dsHeight,
			float dsMarL, ViewGroup dotsBg) {

		addDotViewsWithArrow(cntxt, dotsOnTheLine, dsWidth, dsHeight, dsMarL, dotsBg);

	}

	/**
	 * thread progress
	 */
	public final void initializeAuthenticationProgressThread() {
		startProgressThread();
	}

	/**
	 * return the cancelled flag
	 * 
	 * @return boolean
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * @return boolean
	 */
	public boolean isLoading() {
		return loading;
	}

	/**
	 * Simply reset the view back to the first dot
	 */
	public final void resetProgressBar() {

		// Reset back the progress
		progressText = "0%";
		progressStep = 0;

		// Do updating of the progress if manually update is turned on
		if (manuallyUpdateProgress == true && delegate != null) {

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					delegate.authenticationAnimationUpdateProgress(progressText);

				}
			});
		}

	}

	/**
	 * Set the animation drawable of the dot that will be animated
	 * 
	 * @param id
	 *            the id of the dot animation drawable
	 * @param reset_id
	 *            the id of the default dot drawable
	 */
	public final void setAnimationDotsDrawable(int id, int reset_id) {
		// Leaves endedDotDrawable and arrowDrawable unchanged.
		this.dotResetDrawable = reset_id;
		this.dotDrawable = id;
	}

	/**
	 * set dot animation
	 * 
	 * @param id
	 *            the id of the dot animation drawable
	 * @param reset_id
	 *            the id of the default dot drawable
	 * @param ended_id
	 *            the id of the last dot drawable
	 * @param ended_arrow
	 *            the id of the ending arrow drawable
	 */
	public final void setAnimationDotsEndedArrowDrawable(int id, int reset_id, int ended_id, int ended_arrow) {
		this.dotResetDrawable = reset_id;
		this.dotDrawable = id;
		this.endedDotDrawable = ended_id;
		this.arrowDrawable = ended_arrow;
	}

	/**
	 * set cancelled flag
	 * 
	 * @param cancelled
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * set up the authentication animation delegate
	 * 
	 * @param delegate
	 */
	public void setDelegate(AuthenticationAnimationDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * set loading flag
	 * 
	 * @param loading
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Set whether to manually update the progress information by the User
	 * Interface. By default the value is set to false, which mean the progress
	 * bar will be automatically updated.
	 * 
	 * @param manuallyUpdateProgress
	 *            the value to set
	 */
	public void setManuallyUpdateProgress(Context cntxt, boolean manuallyUpdateProgress) {
		// The context must be an Activity, because the manual-update paths cast it to post to the
		// UI thread.
		this.context = cntxt;
		this.manuallyUpdateProgress = manuallyUpdateProgress;
	}

	/**
	 * Specifically set the value of dot counter
	 * 
	 * @param counter
	 *            current counter value
	 */
	public final void setProgressCounter(int counter) {
		// A direct override: counter becomes the percentage itself, with no cap, and progressStep
		// is left unchanged. For example, 42 gives "42%".
		updateProgress(counter, true);
	}

	/**
	 * Set the progress counter upon final step of EMV.
	 */
	public final void setProgressCounterUponFinalEMV() {
		// Step 15 gives 15 * 6 = "90%".
		updateProgress(15, false);
	}

	private final void updateProgress(int counter, boolean isOverrideDirectly) {

		if (isOverrideDirectly == true) {
			// progressStep is untouched, so a later addProgressCounter continues from the old
			// step.
			progressText = String.valueOf(counter) + "%";
		} else {
			// the counter is a progress step of at most 15
			if (counter <= 15) {
				progressStep = counter;
				progressText = String.valueOf(progressStep * 6) + "%";
			}
		}

		// Check if it should do manual progress update also
		if (manuallyUpdateProgress == true && delegate != null) {

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {

					delegate.authenticationAnimationUpdateProgress(progressText);

				}
			});
		}

	}

	/**
	 * start current thread progress
	 * 
	 * 
	 */
	private class ProgressRunnable implements Runnable {

		// 判断是否在循环播放dot
		@Override
		public void run() {

			// Runs on this background thread.
			if (delegate != null)
				delegate.authenticationAnimationLoadedOnComplete();

			while (!AuthenticationAnimation.this.cancelled) {

				if (context != null) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							advanceDot();
						}
					});

					try {
						// Sets the 300 ms interval between dot moves. An interrupt only ends the
						// current wait early.
						Thread.sleep(300);
					} catch (Exception ex) {

					}
				}

			}

			// loading is cleared only when the loop ends; it is set true only through setLoading.
			loading = false;
		}
	}
}
