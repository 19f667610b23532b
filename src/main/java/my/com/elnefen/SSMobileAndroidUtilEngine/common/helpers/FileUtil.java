/*
 * Static helpers for files on the device: building paths on mounted external storage, copying,
 * reading and writing files, creating missing parents and deleting trees. IO failures are reported
 * as false or null instead of being thrown.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common.helpers;

import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

@SuppressWarnings("unused")
public final class FileUtil
{
	@Nullable
	public static final File getExternalStorageDir()
	{
		// Any state other than mounted returns null, including read-only or removed storage.
		String externalState = Environment.getExternalStorageState();
		if (externalState.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
			return Environment.getExternalStorageDirectory();
		return null;
	}

	@Nullable
	public static final File getExternalFile(@NonNull String filePath, @NonNull String ext)
	{
		String externalState = Environment.getExternalStorageState();
		if (externalState.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
			return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + filePath + "." + ext);
		return null;
	}

	public static final void deleteRecursive(File fileOrDirectory)
	{
		// Children are deleted before the directory itself because delete() only removes an empty
		// directory; the result of each delete is ignored.
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
	}

	public static final boolean copyFile(File source, File directory)
	{
		try
		{
			InputStream in = new FileInputStream(source);
			try
			{
				// directory is opened as the output file itself, so it must name a file path; any
				// existing file there is overwritten.
				OutputStream out = new FileOutputStream(directory);
				try
				{
					byte[] buf = new byte[1024]; 
					int len;
					while ((len = in.read(buf)) > 0)
					{
						out.write(buf, 0, len);
					}
				}
				finally
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
		}
		catch(IOException e)
		{
			return false;
		}
		return true;

	}

	public static final boolean writeLines(File file, List<String> lines, boolean append)
	{
		// A null or empty list counts as success and leaves the file untouched, even when append
		// is false.
		if (lines == null || lines.size() == 0)
			return true;

		BufferedWriter writer = null;

		try
		{
			writer = new BufferedWriter(new FileWriter(file, append));

			for (String line : lines)
			{
				// On this writer both branches write the whole line; whether old content is kept
				// depends only on the append flag passed to FileWriter.
				if (append)
					writer.append(line);
				else
					writer.write(line);
				writer.newLine();
			}

			writer.flush();
			writer.close();
		}
		catch(IOException e)
		{
			return false;
		}
		return true;
	}

	public static final boolean ensureExists(File path, boolean isFile)
	{
		try
		{
			if (path.exists()) return true;

			// Missing ancestors are created first by recursing with isFile false, so every missing
			// parent becomes a directory.
			if (!path.getParentFile().exists() && !ensureExists(path.getParentFile(), false))
				return false;

			if (!path.exists())
			{
				if (isFile)
					return path.createNewFile();
				else
					return path.mkdir();
			}
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}

	// **********************************************************************
	// Private Constructors
	// **********************************************************************

	private FileUtil() {}

	public static final byte[] readBytes(File file)
	{
		// An unreadable or zero-length file returns null, not an empty array; the whole file is
		// buffered in memory.
		if (file.canRead() && file.length() > 0)
		{
			try
			{
				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] result = null;

				byte[] buf = new byte[1024]; 
				int len;
				while ((len = fis.read(buf)) > 0)
				{
					bos.write(buf, 0, len);
				}
				bos.flush();
				result = bos.toByteArray();
				fis.close();
				bos.close();

				return result;
			}
			catch(IOException e)
			{
			}
		}
		return null;
	}
}
