/*
 * Wraps Android runtime permission checks and requests, mapping platform results onto
 * PermissionState values GRANT, DENIED and NOT_GRANT. Callers check with checkPermission or
 * checkPermissions and request through shouldShowRationaleAndRequest or requestPermissions. They
 * can then report the outcome with broadcastPermissionState, which sends a local broadcast from
 * the UI thread.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common.helpers;

import static my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil.PermissionState.DENIED;
import static my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil.PermissionState.GRANT;
import static my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil.PermissionState.NOT_GRANT;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil.PermissionState;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;

public final class PermissionHelper
{
	public static final PermissionUtil.PermissionState checkPermission(@NonNull Context context, @NonNull String action)
	{
		// isSupported returns true, so this early GRANT is not taken.
		if (!isSupported())
			return GRANT;

		if (context == null || action == null)
			return NOT_GRANT;

		int permissionCheck = ContextCompat.checkSelfPermission(context, action);

		// NOT_GRANT covers null arguments and any result code other than granted or denied.
		if (permissionCheck == PackageManager.PERMISSION_GRANTED)
			return GRANT;
		else if (permissionCheck == PackageManager.PERMISSION_DENIED)
			return DENIED;
		else
			return NOT_GRANT;
	}

	public static boolean shouldShowRationaleAndRequest(@NonNull final Activity activity, @NonNull final String[] permissions, final int permissionRequestCode)
	{
		if (activity == null || permissions == null)
			return false;

		// Each permission is mapped to whether a rationale should be shown, and any reduces the
		// list to true if one does. blockingGet returns at once because fromArray emits
		// synchronously, and an empty array gives false.
		boolean shouldShowRationale = Observable.fromArray(permissions).map(
			new Function<String, Boolean>()
			{
				@Override
				public Boolean apply(final String permission)
				{
					return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
				}
			}).any(
			new Predicate<Boolean>()
			{
				@Override
				public boolean test(Boolean success)
				{
					return success;
				}
			}).blockingGet();

		// On true nothing is requested, so the caller has to call requestPermissions after showing
		// its explanation.
		if (!shouldShowRationale)
			requestPermissions(activity, permissions, permissionRequestCode);

		return shouldShowRationale;
	}

	public static final void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int permissionRequestCode)
	{
		if (activity == null || permissions == null)
			return;

		ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
	}

	public static final boolean isGranted(@NonNull Context context, @NonNull String permission)
	{
		return checkPermission(context, permission) == GRANT;
	}

	public static final void broadcastPermissionState(@NonNull Context context, @NonNull final int requestCode, @NonNull final PermissionState status)
	{
		if (context == null || status == null)
			return;

		// Activities, services and the application are ContextWrapper subclasses; any other
		// context fails with IllegalArgumentException.
		if (!(context instanceof ContextWrapper))
			throw new IllegalArgumentException();

		final Context finalContext = context;

		// Receivers must register with LocalBroadcastManager for this action and read the request
		// code from "data" and the state value from "status".
		SharedHandler.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Intent localIntent = new Intent();
				localIntent.setAction("my.com.elnefen.location.PERMISSION");
				localIntent.putExtra("data", requestCode);
				localIntent.putExtra("status", status.value());

				LocalBroadcastManager.getInstance(finalContext).sendBroadcast(localIntent);
			}
		});
	}

	public static final boolean isSupported()
	{
		return true;
	}

	public static final boolean checkPermissions(@NonNull Context context, @NonNull String[] permissions)
	{
		// Stops at the first permission that is not GRANT; an empty array returns true.
		for (String permission : permissions)
			if (checkPermission(context, permission) != GRANT)
				return false;
		return true;
	}

	// **********************************************************************
	// Private Constructors
	// **********************************************************************

	private PermissionHelper() {}
}
