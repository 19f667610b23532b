package my.com.elnefen.SSMobileAndroidUtilEngine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

import my.com.elnefen.SSMobileUtilEngine.codec.Base64;

public final class UIUtil
{
	private UIUtil()
	{
	}

	/** The bitmap as PNG, in Base64 text. */
	public static String convertBitmapToBase64String(Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray());
	}

	public static Bitmap convertBase64StringToBitmap(String text)
	{
		byte[] data = Base64.decode(text);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Starts the activity of an intent action, e.g. a settings page; with {@code includePackage} the
	 * intent names this app ("package:" data), as the app-details pages need.
	 */
	public static void routeToIntent(Context context, String action, boolean includePackage)
	{
		Intent intent = new Intent(action);
		if (includePackage)
		{
			intent.setData(Uri.parse("package:" + context.getPackageName()));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
