package my.com.elnefen.SSMobileAndroidUtilEngine.scripting;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Scripting engine for running scripts in Javascript
 */
public final class ScriptEngine
{
	private static final String CORE_SCRIPT_NAME = "jscore.js";

	private Context context;
	private Scriptable scope;
	private String cacheFileName;
	private String cacheKey = null;
	private String url;

	private static HashMap<String, ScriptEngine> instances = new HashMap<String, ScriptEngine>();

	/**
	 * Format result
	 * @param error error message
	 * @param time execution time in millisecond
	 * @return String message
	 */
	private String formatResult(String error, long time) {
		if(error == null)
			error = "";
		return "<err>"+error+"</err><time>"+String.valueOf(time)+"</time>";
	}

	/**
	 * Evaluate a raw resource script
	 * @param context Android context
	 * @param id The resource id
	 * @return String result
	 */
	public String evaluateRawResource(android.content.Context context, int id)
	{
		InputStream stream = context.getResources().openRawResource(id);

		return evaluateStream(stream);
	}

	/**
	 * Get ScriptEngine instance with cache key
	 * @param key cache key
	 * @return ScriptEngine instance
	 */
	public static ScriptEngine getInstance(String key)
	{
		if(key == null) {
			return newInstance();
		} else {
			ScriptEngine engine = instances.get(key);
			if(engine == null)
				return createInstance(key);
			else
				return engine;
		}
	}

	/**
	 * Create a new instance with cache key
	 * @param key cache key
	 * @return ScriptEngine instance
	 */
	public static ScriptEngine createInstance(String key)
	{
		ScriptEngine engine = new ScriptEngine();
		engine.cacheKey = key;
		if(key != null) {
			instances.put(key, engine);
		}
		return engine;
	}

	/**
	 * Evaluate content of the script in private internal storage
	 * @param context Android context
	 * @param filename Name of the file
	 * @return String result
	 * @throws FileNotFoundException File not found in internal storage
	 */
	public String evaluateFile(android.content.Context context, String filename) throws FileNotFoundException
	{
		InputStream stream = context.openFileInput(filename);

		return evaluateStream(stream);
	}

	/**
	 * Get ScriptValue of the script variable
	 * @param name The name of the variable
	 * @return ScriptValue value
	 */
	public ScriptValue getVariable(String name)
	{
		Object value = scope.get(name, scope);

		return new ScriptValue(value);
	}

	private void setCacheFileName(String filename)
	{
		cacheFileName = filename;
	}

	/**
	 * Initialize the script context and scope
	 */
	public void initContext()
	{
		if(context != null)
		{
			Context.exit();
		}

		setCacheFileName(CORE_SCRIPT_NAME);

		context = Context.enter();
		scope = context.initSafeStandardObjects();

		// Interpreted mode, no optimisation
		context.setOptimizationLevel(-1);
	}

	/**
	 * Evaluate contents of an input stream as a script
	 * @param inputStream The input stream
	 * @return String result
	 */
	public String evaluateStream(InputStream inputStream)
	{
		String error = null;
		long start = System.currentTimeMillis(), end = 0;
		try
		{
			Reader reader = new InputStreamReader(inputStream);
			context.evaluateReader(scope, reader, "<cmd>", 1, null);
		}
		catch(Exception ex)
		{
			error = ex.getMessage();
		}
		finally
		{
			end = System.currentTimeMillis();
			try
			{
				inputStream.close();
			}
			catch(Exception closeEx)
			{
			}
		}
		return formatResult(error, end-start);
	}

	/**
	 * Dispose of this ScriptEngine, should not be used again
	 */
	public void dispose()
	{
		if(cacheKey != null) {
			instances.remove(cacheKey);
		}

		if(context != null)
		{
			Context.exit();
		}
	}

	/**
	 * Create a new instance of ScriptEngine
	 * @return ScriptEngine instance
	 */
	public static ScriptEngine newInstance()
	{
		return createInstance(null);
	}

	/**
	 * Private constructor to enforce use of static new instance method
	 */
	private ScriptEngine()
	{
		initContext();
	}

	private String passThrough(String value)
	{
		return value;
	}

	/**
	 * Load and execute a script from a url
	 * @param context Android context
	 * @param url URL to invoke
	 */
	public void loadFromUrl(final android.content.Context context, String url)
	{
		this.url = url;
		AsyncTask<Void, Void, Boolean> downloadTask = new AsyncTask<Void, Void, Boolean>()
		{
			InputStream cachedStream;

			private InputStream openCachedStream(android.content.Context context) throws FileNotFoundException
			{
				return context.openFileInput(cacheFileName);
			}

			private void downloadToCache(android.content.Context context) throws Exception
			{
				int retry = 3;
				boolean ok = false;
				boolean connected = true;

				InputStream inputStream = null;
				FileOutputStream outputStream = null;
				HttpURLConnection connection = null;

				while(connected && retry-- > 0)
				{
					try
					{
						URL urlObj = new URL(ScriptEngine.this.url);
						connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
						connection.connect();

						if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
						{
							int index = ScriptEngine.this.url.lastIndexOf("/")+1, end = ScriptEngine.this.url.lastIndexOf("?");
							if(end < index) {
								end = ScriptEngine.this.url.length();
							}
							String filename = ScriptEngine.this.url.substring(index, end);
							setCacheFileName(filename);

							byte[] buffer = new byte[4096];
							int count = 0;

							// Initialise input stream reader
							inputStream = connection.getInputStream();

							// Open output stream to device save data
							outputStream = context.openFileOutput(cacheFileName, android.content.Context.MODE_PRIVATE);

							while ((count = inputStream.read(buffer)) > 0)
							{
								outputStream.write(buffer, 0, count);
							}

							// Flush outputstream so that data is saved
							outputStream.flush();

							ok = true;

							break;
						}
						else
						{
							// Unexpected response, no retry
							break;
						}
					}
					catch (EOFException eofEx)
					{
						// Retry on premature end of stream
					}
					catch (final MalformedURLException malformedURLEx)
					{
						// Invalid url, no retry
						connected = false;
					}
					finally
					{
						if(inputStream != null)
							inputStream.close();
						if(outputStream != null)
							outputStream.close();

						if(connection != null)
						{
							connection.disconnect();
							connection = null;
						}
					}
				}

				if(!ok) {
					throw new Exception("Load URL Fail");
				}
			}

			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean ok = false;
				try {
					downloadToCache(context);
					ok = true;
				} catch(Exception ex) {
					ex.getMessage();
				}
				return ok;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				try
				{
					// Open downloaded resource
					cachedStream = openCachedStream(context);

					evaluateStream(cachedStream);

					if(result) {
						getVariable("value").toString();
					}
				}
				catch(Exception ex)
				{
				}
			}
		};
		downloadTask.execute();
	}

	/**
	 * Evaluate contents of a script from a string
	 * @param script The script string to evaluate
	 * @return ScriptValue value output of evaluation
	 */
	public ScriptValue evaluateString(String script)
	{
		Object value = null;
		try
		{
			value = context.evaluateString(scope, script, "<cmd>", 1, null);
		}
		catch(Exception ex)
		{
		}

		return (value != null && value != Scriptable.NOT_FOUND) ? new ScriptValue(value) : null;
	}

}
