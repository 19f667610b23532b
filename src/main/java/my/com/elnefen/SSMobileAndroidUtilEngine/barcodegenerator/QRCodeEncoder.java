/*
 * Encodes a string with ZXing's QR writer into a bit matrix of the requested size, then copies
 * that matrix pixel by pixel into an ARGB bitmap; the black variant only passes Color.BLACK to the
 * colored one.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.barcodegenerator;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Draws QR codes as square bitmaps. */
public final class QRCodeEncoder
{
	private QRCodeEncoder()
	{
	}

	public static Bitmap generateQRCodeBitmap(String data, int size) throws WriterException
	{
		return generateQRCodeBitmapWithColor(data, size, Color.BLACK);
	}

	/** Modules in {@code color} on white, {@code size} pixels a side. */
	public static Bitmap generateQRCodeBitmapWithColor(String data, int size, int color) throws WriterException
	{
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Keeps the quiet zone to one module, so more of the requested pixels go to the code
		// itself.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size, hints);
		// Row-major buffer: pixel (x, y) sits at index y * size + x, so with size 200 the pixel
		// (3, 2) is at index 403.
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++)
		{
			for (int x = 0; x < size; x++)
			{
				pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}
}
