/*
 * Validates text with a JavaScript check-digit routine held in a script engine instance shared by
 * tag, so all three methods read and write the same script state. loadJS caches a supplied script
 * in app-private storage, evaluates it and then the listener's native raw resource, and records
 * the current script version in shared preferences. syncCheckDigitScript compares that stored
 * version with AndroidUtilAPI's version: on any mismatch it asks the listener to update, otherwise
 * it re-evaluates the cached file and native resource. check runs against whatever those methods
 * evaluated into the engine and maps the script's answer into a CheckDigitResponse.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common.helpers;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitResponse;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitUtilListener;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.StorageUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.scripting.ScriptEngine;
import my.com.elnefen.SSMobileAndroidUtilEngine.scripting.ScriptValue;

public final class JsCheckDigitUtil extends CheckDigitUtil
{
	/**
	 * Private file that loadJS writes and syncCheckDigitScript reads back on a later run.
	 */
	private static final String CHECK_DIGIT_SCRIPT_FILE = "JSCORE_TAG_CHECK_DIGIT.js";

	/**
	 * Every method asks ScriptEngine for this same tag, which is how a script loaded by loadJS or
	 * syncCheckDigitScript is visible to check.
	 */
	private static final String CHECK_DIGIT_TAG = "JSCORE_TAG_CHECK_DIGIT";

	// **********************************************************************
	// Public Methods
	// **********************************************************************
	@Override
	public CheckDigitResponse check(String jsText)
	{
		CheckDigitResponse result = null;
		ScriptEngine jsContext = ScriptEngine.getInstance(CHECK_DIGIT_TAG);
		ScriptValue response = null;

		// Null is treated as empty text, giving the call check(1, '').
		if (jsText == null)
		{
			jsText = "";
		}

		// escape the value so it stays inside the quoted script argument
		jsText = jsText.replace("\\", "\\\\").replace("'", "\\'");

		// Backslashes are doubled before quotes are escaped, because the reverse order would
		// double the backslash just added to each quote. Example: ab'c becomes ab\'c, giving
		// nativeCheckDigitAPI.check(1, 'ab\'c');.
		jsText = "nativeCheckDigitAPI.check(1, '%1');".replace("%1", jsText);
		AndroidUtilAPI.getLogger().info("Javascript for check = "+jsText);
		response = jsContext.evaluateString(jsText);

		result = new CheckDigitResponse();

		// A true result returns a valid response with no message. A false result asks the script
		// for its error message. A null result falls through to the generic message.
		if (response != null)
		{
			result.setValid(response.asBoolean());
			if (response.asBoolean() == false)
			{
				response = jsContext.evaluateString("nativeCheckDigitAPI.getErrorMessage();");
				if (response != null && response.toString().length() > 0)
				{
					result.setErrorMessage(response.toString());
					return result;
				}
			}
			else
			{
				return result;
			}
		}
		else
		{
			result.setValid(false);
		}
		// Reached when the engine returned null, or when the check failed and the script's error
		// message was null or empty.
		result.setErrorMessage("Invalid Javascript");
		return result;
	}

	@Override
	public void loadJS(Context context, CheckDigitUtilListener listener, String js)
	{
		AndroidUtilAPI.getLogger().info("js = "+js);
		ScriptEngine jsContext = ScriptEngine.getInstance(CHECK_DIGIT_TAG);
		try
		{
			// MODE_PRIVATE replaces any earlier cached script. The writer is closed before the
			// file is reopened for reading, so the full text is on disk.
			OutputStreamWriter osw = new OutputStreamWriter(context.openFileOutput(CHECK_DIGIT_SCRIPT_FILE, Context.MODE_PRIVATE));
			osw.write(js);
			osw.close();

			jsContext.evaluateStream(context.openFileInput(CHECK_DIGIT_SCRIPT_FILE));

			// The native resource is evaluated after the downloaded script. An empty stream is
			// only closed.
			InputStream isNative = context.getResources().openRawResource(listener.getNativeJSResourceId());
			if (isNative.available() > 0)
			{
				jsContext.evaluateStream(isNative);
			}
			else
			{
				isNative.close();
			}
			// Only reached after both evaluations succeed; an I/O failure leaves the stored
			// version unchanged.
			StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN",
				"KEY_USER_LOGIN_CHECK_DIGIT_VERSION_CODE_LOCAL_CACHE", AndroidUtilAPI.getCheckDigitScriptVersion());
		}
		catch (FileNotFoundException fileNotFoundException)
		{
			AndroidUtilAPI.getLogger().error("[Downlaod File] File not found : " + fileNotFoundException.getLocalizedMessage());
		}
		catch (IOException ioException)
		{
			AndroidUtilAPI.getLogger().error("[Downlaod File] Write file fail : " + ioException.getLocalizedMessage());
		}
	}

	@Override
	public void syncCheckDigitScript(Context context, CheckDigitUtilListener listener)
	{
		try
		{
			// Only when both versions are non-empty and equal is the cache reused. Example: local
			// "3" and server "4", or an empty local value, trigger checkDigitUtilsRequiredUpdate
			// and return.
			String serverVersion = AndroidUtilAPI.getCheckDigitScriptVersion();
			String localVersion = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_USER_LOGIN",
				"KEY_USER_LOGIN_CHECK_DIGIT_VERSION_CODE_LOCAL_CACHE");
			AndroidUtilAPI.getLogger().info(
				"Server Version = " + serverVersion + ", localVersion = " + localVersion);

			ScriptEngine jsContext = ScriptEngine.getInstance(CHECK_DIGIT_TAG);

			// if server version differs from the cached version or local cache still
			// not store the version
			if (localVersion == null || localVersion.length() == 0 || serverVersion == null
				|| serverVersion.length() == 0 || localVersion.equals(serverVersion) == false)
			{
				listener.checkDigitUtilsRequiredUpdate(this);
				return;
			}

			InputStream isSDCard;
			try
			{
				// Same order as loadJS: cached script first, then the native resource.
				isSDCard = context.openFileInput(CHECK_DIGIT_SCRIPT_FILE);
				jsContext.evaluateStream(isSDCard);
				InputStream isNative = context.getResources().openRawResource(listener.getNativeJSResourceId());
				if (isNative.available() > 0)
				{
					jsContext.evaluateStream(isNative);
				}
				else
				{
					isNative.close();
				}
				return;
			}
			catch (FileNotFoundException fileNotFoundException)
			{
				AndroidUtilAPI.getLogger().error("[Load Cache] File not found : " + fileNotFoundException.getLocalizedMessage());
			}
			catch (IOException ioException)
			{
				AndroidUtilAPI.getLogger().error("[Load Native] File not found : " + ioException.getLocalizedMessage());
			}
			// After a failed reload the stored version becomes "0". The next sync then sees a
			// mismatch, unless the server version is "0", and requests an update.
			StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_USER_LOGIN",
				"KEY_USER_LOGIN_CHECK_DIGIT_VERSION_CODE_LOCAL_CACHE", "0");
		}
		catch (Exception e)
		{
			// Any other failure is only logged; the caller gets no signal.
			AndroidUtilAPI.getLogger().info("js core exception = "+e.toString());
		}
	}
}
