package my.com.elnefen.SSMobileAndroidUtilEngine;

import android.content.Context;

import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationServiceHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerFactory;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/**
 * Util module
 *
 */
public final class AndroidUtilAPI
{
	private static Logger coreLogger;
	private static Logger performanceLogger;
	private static Context appContext;
	private static boolean initialized = false;
	private static String checkDigitScriptVersion;

	/**
	 * Constructor
	 */
	private AndroidUtilAPI()
	{
	}

	/**
	 * Return current app context
	 * @return Context
	 */
	public static Context getAppContext()
	{
		return appContext;
	}

	/**
	 * Return custom check digit script version. If null, means system in using the latest script version.
	 * @return String
	 */
	public static String getCheckDigitScriptVersion()
	{
		return checkDigitScriptVersion;
	}

	/**
	 * Return library version
	 * @return String
	 */
	public static String getLibraryVersion()
	{
		return Long.toString(BuildConfig.VERSION_CODE);
	}

	/**
	 * Get core logger instance from AndroidUtilModule
	 * @return On success AndroidUtilModule logger instance, otherwise <code>null</code> or init wrong module name
	 */
	public static Logger getLogger()
	{
		return coreLogger;
	}

	/**
	 * Get performance logger instance from AndroidUtilModule
	 * @return On success AndroidUtilModule logger instance, otherwise <code>null</code>
	 */
	public static Logger getPerformanceLogger()
	{
		return performanceLogger;
	}

	/**
	 * Initialize Android util module
	 * @param context Context
	 * @param logToFile Enable debug logging to file
	 * @param logInfoOnConsole Enable info log to console
	 * @param logErrorOnConsole Enable error log to console
	 * @param perfInfoOnConsole Enable performance info log to console
	 * @param logPerfToFile Enable performance logging to file
	 * @param discardNewErrorLog New error will not overwrite old file
	 * @param fileErrorLogMaxSize Max file size for error log
	 * @param locationRequestInterval Location request interval in millisecond
	 * @param llocationRequestFastestInterval Location request fastest interval in millisecond
	 */
	public static void init(Context context,
							boolean logToFile,
							boolean logInfoOnConsole,
							boolean logErrorOnConsole,
							boolean perfInfoOnConsole,
							boolean logPerfToFile,
							boolean discardNewErrorLog,
							int fileErrorLogMaxSize,
							long locationRequestInterval,
							int llocationRequestFastestInterval)
	{
		// Flag to check is init
		initialized = true;

		// Allow logger to do the function / event tracing
		AndroidLoggerFactory.initModule(logToFile,
				logInfoOnConsole,
				logErrorOnConsole,
				perfInfoOnConsole,
				logPerfToFile,
				discardNewErrorLog,
				fileErrorLogMaxSize,
				context);

		// Store logger inst
		coreLogger = AndroidLoggerFactory.getCoreLogger(AndroidUtilConstant.ANDROID_UTIL_MODULE_NAME);
		performanceLogger = AndroidLoggerFactory.getPerformanceLogger(AndroidUtilConstant.ANDROID_UTIL_MODULE_NAME);

		// Save app context
		appContext = context;

		// Init location service
		LocationServiceHandler.initModule(context, locationRequestInterval, llocationRequestFastestInterval);
	}

	/**
	 * Check if init
	 * @return boolean, true means init already
	 */
	public static boolean isInit()
	{
		return initialized;
	}

	/**
	 * Set custom check digit js script version to server side for validation, checkDigitScriptVersion = null to use latest version
	 * @param checkDigitScriptVersion Version for js check digit file
	 */
	public static void setCheckDigitScriptVersion(String checkDigitScriptVersion)
	{
		AndroidUtilAPI.checkDigitScriptVersion = checkDigitScriptVersion;
	}
}
