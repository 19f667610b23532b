package my.com.elnefen.SSMobileAndroidUtilEngine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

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

	/** Density-independent pixels to pixels on this screen. */
	public static float dpToPixels(Context context, float dp)
	{
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** Turns the image half round (arrow up) or back (arrow down). */
	public static void rotateView(ImageView view, boolean rotate)
	{
		view.animate().rotation(rotate ? 180f : 0f).setDuration(200).start();
	}

	/** The view group's frame in screen coordinates. */
	public static Rect getRectFrame(ViewGroup viewGroup)
	{
		int[] location = new int[2];
		viewGroup.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + viewGroup.getWidth(), location[1] + viewGroup.getHeight());
	}
}
