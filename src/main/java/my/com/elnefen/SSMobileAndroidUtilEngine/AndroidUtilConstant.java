/*
 * Holds the fixed values shared across the Android util module: the module name its loggers are
 * fetched under, broadcast filter and status strings, permission request codes, string error codes
 * and default relative file paths.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine;

public final class AndroidUtilConstant
{
	// Module name
	public static final String ANDROID_UTIL_MODULE_NAME = "SSMobileAndroidUtilEngine";

	// Broadcast
	public static final String BROADCAST_PERMISSION_INTENT_FILTER = "my.com.elnefen.location.PERMISSION";

	// Download file
	public static final String BROADCAST_DOWNLOADER_INTENT_FILTER = "AndroidUtilDownloader";

	/**
	 * The four download status strings differ from one another, so a receiver comparing them with
	 * equals can tell each outcome apart.
	 */
	public static final String BROADCAST_DATA = "data";
	public static final String BROADCAST_STATUS = "status";
	public static final String BROADCAST_STATUS_DOWNLOAD_PROGRESS = "AndroidUtilDownloadProgress";
	public static final String BROADCAST_STATUS_DOWNLOAD_COMPLETED = "AndroidUtilDownloadCompleted";
	public static final String BROADCAST_STATUS_DOWNLOAD_FAILED = "AndroidUtilDownloadFailed";
	public static final String BROADCAST_STATUS_DOWNLOAD_PAUSED = "AndroidUtilDownloadPaused";

	// Permission request code
	public static final int PERMISSION_REQUEST_CODE_LOCATION = 10000;
	/**
	 * Request codes run from 10000 to 10012 with no gaps or repeats, so the code alone tells which
	 * permission request a result belongs to; a new code needs a value outside this range to stay
	 * unique.
	 */
	public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 10001;
	public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE_FOR_READER = 10002;
	public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE_FOR_CAMERA = 10003;
	public static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 10004;
	public static final int PERMISSION_REQUEST_CODE_CAMERA = 10005;
	public static final int PERMISSION_REQUEST_CODE_USE_FINGERPRINT = 10006;
	public static final int PERMISSION_REQUEST_CODE_ALL_PERMISSION = 10007;
	public static final int PERMISSION_REQUEST_CODE_GOOGLE_PLAY_SERVICE = 10008;
	public static final int PERMISSION_REQUEST_CODE_READ_CONTACTS = 10009;
	public static final int PERMISSION_REQUEST_CODE_PHONE = 10010;
	public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE_DOWNLOAD = 10011;
	public static final int PERMISSION_REQUEST_CODE_QUERY_ALL_PACKAGE = 10012;

	// Error Code
	public static final String SSMOBILE_ERROR_CODE_NETWORK_UNAVAILABLE_EXCEPTION = "1000";
	/**
	 * Error codes are held as strings, not ints; 9952 is declared after 9954, yet the values 9950
	 * to 9961 are each used once, so a new code must avoid all of them and 1000.
	 */
	public static final String SSMOBILE_ERROR_CODE_LOCATION_PERMISSION_DISABLED = "9950";
	public static final String SSMOBILE_ERROR_CODE_LOCATION_SERVICE_DISABLED = "9951";
	public static final String SSMOBILE_ERROR_CODE_MOCK_LOCATION_DETECTED = "9953";
	public static final String SSMOBILE_ERROR_CODE_LOCATION_UNEXPECTED_EXCEPTION = "9954";
	public static final String SSMOBILE_ERROR_CODE_GOOGLE_PLAY_SERVICES_NEED_UPDATE = "9952";
	public static final String SSMOBILE_ERROR_CODE_FINGERPRINT_NOT_SUPPORTED = "9955";
	public static final String SSMOBILE_ERROR_CODE_FINGERPRINT_NOT_ENROLLED = "9956";
	public static final String SSMOBILE_ERROR_CODE_FINGERPRINT_NOT_ENABLED_KEYGUARD_SECURED = "9957";
	public static final String SSMOBILE_ERROR_CODE_FINGERPRINT_KEY_INVALIDATED = "9958";
	public static final String SSMOBILE_ERROR_CODE_FINGERPRINT_UNEXPECTED_EXCEPTION = "9959";
	public static final String SSMOBILE_ERROR_CODE_DOWNLOAD_FAILED = "9960";
	public static final String SSMOBILE_ERROR_CODE_DOWNLOAD_PAUSED = "9961";

	public static final String LIB_COPYRIGHT = "Example Vendor Corp";

	// Default name for log and APK file
	public static final String FILE_LOG_NAME = "ss/log/ssmobilelog";
	public static final String FILE_LOG_EXTENSION = "txt";
	public static final String DOWNLOAD_APK_FILE_NAME = "ss/download/smartTerminalAPK";

	/**
	 * The private constructor blocks instances, since the class only holds static constants.
	 */
	private AndroidUtilConstant()
	{
	}
}
