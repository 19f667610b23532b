/*
 * Drives a ProgressBar from a CountDownTimer whose max is the run length in milliseconds, so
 * progress values are milliseconds. The length comes from a constructor, XML attributes or
 * setTimer, and each of these also resets the max. startFromTime cancels any running timer, sets
 * the starting progress and starts a new timer that ticks every 10 ms, deriving progress from the
 * time left. In count-down mode the bar falls; otherwise it rises toward the max. On finish the
 * listener, if one is set, is told.
 */
package my.com.elnefen.SSMobileUIComponent.widget.progressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import my.com.elnefen.SSMobileUIComponent.R;

public class TimerProgressBar extends ProgressBar
{

    private TimerProgressBarEvent listener;
    /**
     * Run length in milliseconds, also used as the bar's max; the default is 30000.
     */
    private int timer;
    private static final int defaultTimer = 30 * 1000;
    private boolean countDownMode;
    private CountDownTimer countDownTimer;

    public TimerProgressBar(Context context)
    {
        super(context);
        this.timer = defaultTimer;
        this.countDownMode = false;
        this.updateMax();
    }

    public TimerProgressBar(Context context, int interval, boolean countDownMode)
    {
        this(context);

        // A zero or negative interval keeps the 30000 ms default.
        if (interval > 0)
        {
            this.timer = interval;
        }
        this.countDownMode = countDownMode;
        this.updateMax();
    }

    public TimerProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.readAttributes(context, attrs);
        this.updateMax();
    }

    public TimerProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs);
        this.updateMax();
    }

    private void updateMax()
    {
        this.setMax(this.timer);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        if (attrs !=null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerProgressBar);
            this.timer = typedArray.getInteger(R.styleable.TimerProgressBar_timer, defaultTimer);
            this.countDownMode = typedArray.getBoolean(R.styleable.TimerProgressBar_countDownMode, false);
            typedArray.recycle();
        }
    }

    public synchronized void cancelTimer()
    {
        if (this.countDownTimer != null)
        {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    public int getTimer()
    {
        return timer;
    }

    public boolean isCountDownMode()
    {
        return this.countDownMode;
    }

    public void setCountDownMode(boolean mode)
    {
        this.countDownMode = mode;
    }

    /**
     * This also updates the bar's max, so a new value affects both timing and the scale.
     */
    public void setTimer(int interval)
    {
        this.timer = interval;
        this.updateMax();
    }

    public void setTimerProgressBarEvent(TimerProgressBarEvent listener)
    {
        this.listener = listener;
    }

    public boolean start()
    {
        return this.startFromTime(0);
    }

    public synchronized boolean startFromTime(final int time)
    {
        // A start beyond the run length is refused, and any running timer keeps going because the
        // cancel below comes after this check.
        if (time > this.timer)
            return false;

        // Timer duration. In count-down mode it is time itself; otherwise it is what remains from
        // time up to timer. For example, timer 30000 and time 10000 give 10000 or 20000.
        final int base = this.countDownMode ? time : (this.timer - time);

        this.setProgress(time);

        if (this.countDownTimer != null)
        {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        this.countDownTimer = new CountDownTimer(base, 10)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Reduces to progress = millisUntilFinished in count-down mode and timer -
                // millisUntilFinished otherwise. With timer 30000 counting up from 10000, 5000 ms
                // left shows 25000. The fields are read on each tick, so changing them mid-run
                // shifts the result.
                int elapsedTime = (TimerProgressBar.this.timer - (int)millisUntilFinished) - (TimerProgressBar.this.countDownMode ? (TimerProgressBar.this.timer - base) : time);
                int progress = TimerProgressBar.this.countDownMode ? (time-elapsedTime) : (time+elapsedTime);
                TimerProgressBar.this.setProgress(progress);
            }

            @Override
            public void onFinish()
            {
                if (TimerProgressBar.this.listener!=null)
                    TimerProgressBar.this.listener.onFinishProgress();
            }
        };
        this.countDownTimer.start();
        return true;
    }

    // Listener notified when the timer progress finishes.
    public interface TimerProgressBarEvent
    {
        public void onFinishProgress();
    }

}
