/*
 * A process-wide singleton that holds the heartbeat refresh interval and forwards start, stop and
 * reset to HeartbeatJobService. init must be called before getInstance.
 */
package my.com.elnefen.SSMobileMPOSCore.tms;

import android.content.Context;

import my.com.elnefen.common.util.SimpleActivityLifecycleCallback;

public class HeartbeatService extends SimpleActivityLifecycleCallback
{
	/**
	 * 5 × 60 × 1000 = 300000 ms; the job service also uses it as a fallback.
	 */
	protected static final long DEFAULT_REFRESH_INTERVAL = 5 * 60 * 1000;

	private static HeartbeatService instance;

	private static boolean initialized = false;

	private static long refreshInterval = DEFAULT_REFRESH_INTERVAL;

	public static HeartbeatService getInstance()
	{
		// Throws IllegalStateException before init has run.
		if (!initialized) throw new IllegalStateException();
		return instance;
	}

	public static HeartbeatService init(Context context)
	{
		// Later calls return the first instance unchanged.
		if (initialized) return instance;
		final HeartbeatService newInstance = new HeartbeatService();

		// At the very end
		instance = newInstance;
		initialized = true;

		return instance;
	}

	public void reset(Context context)
	{
		HeartbeatJobService.reset(context, refreshInterval);
	}

	public void start(Context context)
	{
		HeartbeatJobService.start(context, refreshInterval);
	}

	public void stop(Context context)
	{
		HeartbeatJobService.stop(context);
	}
}
