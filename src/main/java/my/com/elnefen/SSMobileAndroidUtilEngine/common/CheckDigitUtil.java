package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.content.Context;

/** Validates texts (e.g. account numbers) by a check-digit script that the server gives. */
public abstract class CheckDigitUtil
{
	public abstract CheckDigitResponse check(String text);

	/** Stores and runs a new script, then the bundled native part. */
	public abstract void loadJS(Context context, CheckDigitUtilListener listener, String js);

	/** Runs the cached script when its version is the server's, else asks the listener for an update. */
	public abstract void syncCheckDigitScript(Context context, CheckDigitUtilListener listener);
}
