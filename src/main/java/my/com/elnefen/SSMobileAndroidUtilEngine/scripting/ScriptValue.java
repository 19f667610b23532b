package my.com.elnefen.SSMobileAndroidUtilEngine.scripting;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Script value component
 */
public final class ScriptValue
{
	private Object value;

	/**
	 * Constructor
	 * @param value The script value to assign
	 */
	public ScriptValue(Object value)
	{
		this.value = value;
	}

	/**
	 * Retrieve the value as a boolean
	 * @return boolean value
	 */
	public boolean asBoolean()
	{
		return (value != null && value != Scriptable.NOT_FOUND) ? Context.toBoolean(value) : false;
	}

	/**
	 * Retrieve the value as a double
	 * @return double value
	 */
	public double asNumber()
	{
		return (value != null && value != Scriptable.NOT_FOUND) ? Context.toNumber(value) : 0d;
	}

	/**
	 * Retrieve the value as a string
	 * @return String value
	 */
	public String toString()
	{
		return (value != null && value != Scriptable.NOT_FOUND) ? Context.toString(value) : null;
	}
}
