package my.com.elnefen.SSMobileAndroidUtilEngine.common.helpers;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceExtractor
{
	/**
	 * This function extracts resourceID (usually in RAW) and saves it to file in INTERNAL file system
	 *
	 * @param mContext
	 * 		Application context
	 * @param resourceId
	 * 		resource id
	 * @return path of extracted file
	 */
	public static final String extractResourceToFile(Context mContext, int resourceId)
	{
		String returnValue = null;
		String fileNameAtFileSystem = mContext.getResources().getResourceEntryName(resourceId);

		InputStream inputStream = null;
		FileOutputStream fos = null;
		try
		{
			inputStream = mContext.getResources().openRawResource(resourceId);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int count;
			while ((count = inputStream.read(chunk)) != -1)
			{
				bytes.write(chunk, 0, count);
			}
			byte[] buffer = bytes.toByteArray();
			inputStream.close();

			// save to internal file system
			mContext.deleteFile(fileNameAtFileSystem);
			fos = mContext.openFileOutput(fileNameAtFileSystem, Context.MODE_PRIVATE);
			fos.write(buffer);
			fos.close();

			File directory = mContext.getFilesDir();
			// our return file path
			returnValue = directory.getParent() + File.separator + directory.getName() + File.separator + fileNameAtFileSystem;
		}
		catch (Exception exception)
		{
			returnValue = null;
		}
		finally
		{
			closeQuietly(inputStream);
			closeQuietly(fos);
		}

		return returnValue;
	}

	private RawResourceExtractor()
	{
	}

	private static void closeQuietly(Closeable closeable)
	{
		if (closeable == null)
		{
			return;
		}
		try
		{
			closeable.close();
		}
		catch (IOException ignored)
		{
		}
	}
}
