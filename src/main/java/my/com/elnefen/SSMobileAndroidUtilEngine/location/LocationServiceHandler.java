/*
 * Keeps one handler per provider type and each handler's last known position. The handlers sit in
 * a shared map and are created on first request by getInstance. initModule must run first to
 * supply the Context and the intervals; without a Context, startLocationUpdates does nothing.
 * startLocationUpdates asks Play services for one fix, and when continuous also subscribes to
 * periodic updates on the main looper. Both callbacks write lastLocation, which the getters turn
 * into text, giving "0.0" while no position is known.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.EnumMap;
import java.util.Map;

/** The device's last known position, kept up to date from one provider. */
public final class LocationServiceHandler
{
	/**
	 * An EnumMap holds at most one handler per LocationProviderType, so every caller asking for
	 * the same type shares one handler and its position.
	 */
	private static final Map<LocationProviderType, LocationServiceHandler> instances = new EnumMap<>(LocationProviderType.class);
	/**
	 * The Context and both intervals are static and shared by all handlers. They are only read
	 * when startLocationUpdates runs, so initModule has to come before that call.
	 */
	private static Context context;
	private static long requestInterval;
	private static int fastestInterval;

	private final LocationProviderType type;
	/**
	 * This is volatile because the Play services callbacks write it while the getters read it from
	 * other threads without a lock.
	 */
	private volatile Location lastLocation;
	/**
	 * Checked and set only inside the synchronized startLocationUpdates, so a handler subscribes
	 * to continuous updates at most once. Nothing here sets it back to false.
	 */
	private boolean updating;

	private LocationServiceHandler(LocationProviderType type)
	{
		this.type = type;
	}

	public static void initModule(Context context, long requestInterval, int fastestInterval)
	{
		LocationServiceHandler.context = context;
		LocationServiceHandler.requestInterval = requestInterval;
		LocationServiceHandler.fastestInterval = fastestInterval;
	}

	/**
	 * Synchronized so that two threads asking for the same type at once still get one shared
	 * instance.
	 */
	public static synchronized LocationServiceHandler getInstance(LocationProviderType type)
	{
		LocationServiceHandler handler = instances.get(type);
		if (handler == null)
		{
			handler = new LocationServiceHandler(type);
			instances.put(type, handler);
		}
		return handler;
	}

	/**
	 * Asks for the position: once, or also at the module's interval when {@code continuous}. Without
	 * the location permission or Play services the last position stays unknown.
	 */
	@SuppressLint("MissingPermission")
	public synchronized void startLocationUpdates(boolean continuous)
	{
		// A simulate handler never asks for a position, so its getters keep returning "0.0".
		if (type == LocationProviderType.LocationProviderTypeSimulate || context == null)
		{
			return;
		}
		try
		{
			FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
			client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null).addOnSuccessListener(location -> {
				// A null fix from getCurrentLocation keeps the previous position rather than
				// clearing it.
				if (location != null)
				{
					lastLocation = location;
				}
			});
			if (continuous && !updating)
			{
				// Updates arrive about every requestInterval milliseconds, and never faster than
				// fastestInterval milliseconds.
				LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, requestInterval)
						.setMinUpdateIntervalMillis(fastestInterval).build();
				client.requestLocationUpdates(request, new LocationCallback()
				{
					@Override
					public void onLocationResult(LocationResult result)
					{
						if (result.getLastLocation() != null)
						{
							lastLocation = result.getLastLocation();
						}
					}
				}, Looper.getMainLooper());
				// Set only after requestLocationUpdates returns. If that call throws, the flag
				// stays false and a later call tries to subscribe again.
				updating = true;
			}
		}
		catch (RuntimeException e)
		{
			// no permission or no Play services: the position stays unknown
		}
	}

	public String getLatitude()
	{
		// The volatile field is read once into a local, so the null check and the read use the
		// same fix. For example, latitude 3.14 gives "3.14", and no fix gives "0.0".
		Location location = lastLocation;
		return String.valueOf(location == null ? 0.0 : location.getLatitude());
	}

	public String getLongitude()
	{
		Location location = lastLocation;
		return String.valueOf(location == null ? 0.0 : location.getLongitude());
	}

	public String getAltitude()
	{
		Location location = lastLocation;
		return String.valueOf(location == null ? 0.0 : location.getAltitude());
	}
}
