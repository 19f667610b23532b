/*
 * Builds the engines' loggers from static settings that initModule stores. Each AndroidLogger
 * fixes its console flags and its file when it is created, so a logger made before initModule
 * keeps the defaults: no console and no file. The size limit and the discard flag are read on
 * every write, so they follow later initModule calls. A write formats the message once with
 * format, prints it to logcat if the logger's flag is on, and appends it to the file under the
 * size rule in appendToFile.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/**
 * Loggers of the engines on Android: to logcat and, where enabled, to files in the app's files
 * folder ("<tag>.log"; "<tag>-perf.log" for performance).
 */
public final class AndroidLoggerFactory
{
	private static boolean logToFile;
	private static boolean logInfoOnConsole;
	private static boolean logErrorOnConsole;
	private static boolean perfInfoOnConsole;
	private static boolean logPerfToFile;
	private static boolean discardNewErrorLog;
	private static int fileLogMaxSize;
	private static File logFolder;

	private AndroidLoggerFactory()
	{
	}

	/**
	 * @param discardNewErrorLog when a log file is full, new lines are dropped (else the file starts over)
	 * @param fileLogMaxSize     the size in bytes a log file may reach
	 */
	public static void initModule(boolean logToFile, boolean logInfoOnConsole, boolean logErrorOnConsole, boolean perfInfoOnConsole,
								  boolean logPerfToFile, boolean discardNewErrorLog, int fileLogMaxSize, Context context)
	{
		AndroidLoggerFactory.logToFile = logToFile;
		AndroidLoggerFactory.logInfoOnConsole = logInfoOnConsole;
		AndroidLoggerFactory.logErrorOnConsole = logErrorOnConsole;
		AndroidLoggerFactory.perfInfoOnConsole = perfInfoOnConsole;
		AndroidLoggerFactory.logPerfToFile = logPerfToFile;
		AndroidLoggerFactory.discardNewErrorLog = discardNewErrorLog;
		AndroidLoggerFactory.fileLogMaxSize = fileLogMaxSize;
		// With a null Context the folder is null, and new File(null, name) then names a relative
		// path of just the file name.
		AndroidLoggerFactory.logFolder = context == null ? null : context.getFilesDir();
	}

	public static Logger getCoreLogger(String tag)
	{
		// The tag alone names the file, so loggers created with the same tag append to the same
		// "<tag>.log".
		return new AndroidLogger(tag, logInfoOnConsole, logErrorOnConsole, logToFile ? new File(logFolder, tag + ".log") : null);
	}

	/** A logger of timings; it discards everything unless performance logging is on. */
	public static Logger getPerformanceLogger(String tag)
	{
		// With both performance switches off, no file is named and the lines go nowhere.
		if (!perfInfoOnConsole && !logPerfToFile)
		{
			return new DiscardLogger();
		}
		// perfInfoOnConsole is passed as both console flags, so performance errors reach logcat
		// under the same switch as the other levels.
		return new AndroidLogger(tag, perfInfoOnConsole, perfInfoOnConsole, logPerfToFile ? new File(logFolder, tag + "-perf.log") : null);
	}

	public static Logger getLogger(String tag, AndroidLoggerType type)
	{
		// The type is not consulted; every type gets the core logger for the tag.
		return getCoreLogger(tag);
	}

	/** Message text with printf-style arguments; arguments the message has no place for are appended. */
	static String format(String message, Object... args)
	{
		// Without arguments the message is returned untouched, so a message like "100%" is never
		// run through String.format.
		if (args == null || args.length == 0)
		{
			return message;
		}
		// For example, ("took %d ms", 12) gives "took 12 ms". ("%d of %d", 5) throws
		// MissingFormatArgumentException, which is an IllegalFormatException, and falls through to
		// give "%d of %d 5". ("done", 5) skips formatting and gives "done 5".
		if (message != null && message.contains("%"))
		{
			try
			{
				return String.format(Locale.US, message, args);
			}
			catch (java.util.IllegalFormatException ignored)
			{
				// written as plain text below
			}
		}
		// A null message becomes the text "null" before the arguments are appended.
		StringBuilder sb = new StringBuilder(String.valueOf(message));
		for (Object arg : args)
		{
			sb.append(' ').append(arg);
		}
		return sb.toString();
	}

	private static final class AndroidLogger implements Logger
	{
		private final String tag;
		private final boolean console;
		private final boolean errorConsole;
		private final File file;

		AndroidLogger(String tag, boolean console, boolean errorConsole, File file)
		{
			this.tag = tag;
			this.console = console;
			this.errorConsole = errorConsole;
			this.file = file;
		}

		@Override
		public boolean isVerboseEnabled()
		{
			// The enabled checks match write's early return: a level is on when its console flag
			// is on or a file is set.
			return console || file != null;
		}

		@Override
		public boolean isDebugEnabled()
		{
			return console || file != null;
		}

		@Override
		public boolean isInfoEnabled()
		{
			return console || file != null;
		}

		@Override
		public boolean isErrorEnabled()
		{
			return errorConsole || file != null;
		}

		@Override
		public void verbose(String message, Object... args)
		{
			write(Log.VERBOSE, console, message, args);
		}

		@Override
		public void debug(String message, Object... args)
		{
			write(Log.DEBUG, console, message, args);
		}

		@Override
		public void info(String message, Object... args)
		{
			write(Log.INFO, console, message, args);
		}

		@Override
		public void error(String message, Object... args)
		{
			write(Log.ERROR, errorConsole, message, args);
		}

		private void write(int priority, boolean toConsole, String message, Object... args)
		{
			// The message is not formatted when it has nowhere to go.
			if (!toConsole && file == null)
			{
				return;
			}
			String text = format(message, args);
			if (toConsole)
			{
				Log.println(priority, tag, text);
			}
			if (file != null)
			{
				appendToFile(text);
			}
		}

		/**
		 * Synchronized on the logger instance, so lines written through one logger do not
		 * interleave in its file.
		 */
		private synchronized void appendToFile(String text)
		{
			// The size is checked before writing, so a file can pass the limit by one line. For
			// example, with a limit of 1000 and a 1000-byte file, the new line is dropped when
			// discardNewErrorLog is set; otherwise the file is deleted and restarted with this
			// line. A limit of 0 or less turns the check off, and a missing file has length 0.
			if (file.length() >= fileLogMaxSize && fileLogMaxSize > 0)
			{
				if (discardNewErrorLog)
				{
					return;
				}
				file.delete();
			}
			// Opens the file in append mode, creating it if it is missing; try-with-resources
			// closes it after each line.
			try (FileWriter writer = new FileWriter(file, true))
			{
				writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + text + "\n");
			}
			catch (IOException e)
			{
				// A write failure only goes to logcat; the caller is not told.
				Log.e(tag, "cannot write log file " + file, e);
			}
		}
	}
}
