/*
 * Logger kinds for getLogger, which gives the core logger for each.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.logging;

public enum AndroidLoggerType
{
	NormalLogger
}
