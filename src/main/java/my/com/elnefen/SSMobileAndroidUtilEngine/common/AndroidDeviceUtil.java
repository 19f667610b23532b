package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.TimeZone;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/** What the engines ask of the device: its identity, settings and state. */
public final class AndroidDeviceUtil
{
	/** {@link #getDeviceScreenInfo} criteria: smallest width in dp, width and height in pixels. */
	private static final int SCREEN_SMALLEST_WIDTH_DP = 1300;
	private static final int SCREEN_WIDTH_PX = 1400;
	private static final int SCREEN_HEIGHT_PX = 1500;

	private AndroidDeviceUtil()
	{
	}

	public static void addLog(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static String getExceptionString(Exception exception)
	{
		StringWriter writer = new StringWriter();
		exception.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/** The device's id for this app (Settings.Secure.ANDROID_ID). */
	public static String getDeviceUDID(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModel()
	{
		return Build.MODEL;
	}

	public static String getDeviceManufacturer()
	{
		return Build.MANUFACTURER;
	}

	/** The language tag of the default locale, e.g. "en-US". */
	public static String getDeviceLanguage()
	{
		return Locale.getDefault().toLanguageTag();
	}

	public static String getDeviceTimeZoneName()
	{
		return TimeZone.getDefault().getID();
	}

	/** @return null when a network with internet access is up, else the error */
	public static SSError checkNetworkReachability()
	{
		Context context = AndroidUtilAPI.getAppContext();
		ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
		if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
		{
			return null;
		}
		return new SSError(AndroidUtilConstant.ANDROID_UTIL_MODULE_NAME, SSErrorType.SSErrorTypeApplication, AndroidUtilConstant.SSMOBILE_ERROR_CODE_NETWORK_UNAVAILABLE_EXCEPTION, null, "No network connection", null, null);
	}

	/** Throws when the device is rooted (an su binary or a superuser app in the system folders). */
	public static void checkDeviceRooted(Context context) throws Exception
	{
		String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};
		for (String path : paths)
		{
			if (new File(path).exists())
			{
				throw new Exception("Device is rooted: " + path);
			}
		}
	}

	/** True when the music stream is at half its maximum volume or more. */
	public static boolean isDeviceVolumeSufficient(Context context)
	{
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 2 >= audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * One figure of the screen: {@code 1300} the smallest width in dp, {@code 1400} the width and
	 * {@code 1500} the height in pixels; 0 for another criteria.
	 */
	public static float getDeviceScreenInfo(Context context, int criteria)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		switch (criteria)
		{
			case SCREEN_SMALLEST_WIDTH_DP:
				return context.getResources().getConfiguration().smallestScreenWidthDp;
			case SCREEN_WIDTH_PX:
				return metrics.widthPixels;
			case SCREEN_HEIGHT_PX:
				return metrics.heightPixels;
			default:
				return 0;
		}
	}

	/**
	 * @return true when Google Play services are missing or out of date; with {@code showDialog} and an
	 * activity context, the platform's dialog to fix it is shown
	 */
	public static boolean checkGooglePlayServicesNeedUpdate(Context context, boolean showDialog, DialogInterface.OnCancelListener cancelListener)
	{
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		int code = availability.isGooglePlayServicesAvailable(context);
		if (code == ConnectionResult.SUCCESS)
		{
			return false;
		}
		if (showDialog && context instanceof Activity && availability.isUserResolvableError(code))
		{
			android.app.Dialog dialog = availability.getErrorDialog((Activity) context, code, 0, cancelListener);
			if (dialog != null)
			{
				dialog.show();
			}
		}
		return true;
	}
}
