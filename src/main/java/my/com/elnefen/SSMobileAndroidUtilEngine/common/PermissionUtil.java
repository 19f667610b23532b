package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionUtil
{
	private PermissionUtil()
	{
	}

	public enum PermissionState
	{
		GRANT(0),
		NOT_GRANT(1),
		DENIED(2);

		private final int value;

		PermissionState(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return value;
		}
	}

	/** Runtime permissions are asked for from Android 6 (API 23). */
	public static boolean checkPermissionRequired()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/** GRANT, DENIED when an activity was told no before (rationale to show), else NOT_GRANT. */
	public static PermissionState check(Context context, String permission)
	{
		if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
		{
			return PermissionState.GRANT;
		}
		if (context instanceof Activity && ((Activity) context).shouldShowRequestPermissionRationale(permission))
		{
			return PermissionState.DENIED;
		}
		return PermissionState.NOT_GRANT;
	}

	/** Tells the app's permission listeners (the reader engine's permission broadcast) a permission's state. */
	public static void broadcastPermissionState(Context context, int code, PermissionState state)
	{
		Intent intent = new Intent("my.com.elnefen.SSMobileReaderEngine.integration.common.PermissionStatusNotifierService");
		intent.putExtra("status", code);
		intent.putExtra("data", state == PermissionState.GRANT);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
