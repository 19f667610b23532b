/*
 * Two static entry points share one pool of two scheduler threads for background work and one
 * lazily created Handler on the main looper for UI work. An undelayed UI task posted from the main
 * thread runs at once, inline; from any other thread it is queued.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs work on a shared background pool or on the main thread. */
public final class SharedHandler
{
	/**
	 * Only two threads: tasks beyond two wait in the queue, and delayed ones start no earlier than
	 * their delay, once a thread is free.
	 */
	private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);
	private static Handler mainHandler;

	private SharedHandler()
	{
	}

	public static ExecutorService getExecutorService()
	{
		return EXECUTOR;
	}

	public static void runBgThread(Runnable runnable)
	{
		EXECUTOR.execute(runnable);
	}

	public static void runBgThread(Runnable runnable, long delayMillis)
	{
		EXECUTOR.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
	}

	public static void runOnUiThread(Runnable runnable)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			runnable.run();
		}
		else
		{
			main().post(runnable);
		}
	}

	/**
	 * Unlike the one-argument form, this always posts, even when called on the main thread.
	 */
	public static void runOnUiThread(Runnable runnable, int delayMillis)
	{
		main().postDelayed(runnable, delayMillis);
	}

	/**
	 * Synchronized so that two threads calling it first cannot build two handlers.
	 */
	private static synchronized Handler main()
	{
		if (mainHandler == null)
		{
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
