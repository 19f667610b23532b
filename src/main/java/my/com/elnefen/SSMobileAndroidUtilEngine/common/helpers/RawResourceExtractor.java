package my.com.elnefen.SSMobileAndroidUtilEngine.common.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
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

		try
		{
			InputStream inputStream = mContext.getResources().openRawResource(resourceId);

			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();

			// save to internal file system
			mContext.deleteFile(fileNameAtFileSystem);
			FileOutputStream fos = mContext.openFileOutput(fileNameAtFileSystem, Context.MODE_PRIVATE);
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

		return returnValue;
	}

	private RawResourceExtractor()
	{
	}
}
