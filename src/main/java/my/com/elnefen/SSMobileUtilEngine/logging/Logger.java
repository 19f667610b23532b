package my.com.elnefen.SSMobileUtilEngine.logging;

/**
 * A logger of the engines. Messages may carry printf-style arguments ("%s"); arguments that the
 * message has no place for are appended after it.
 */
public interface Logger {

    boolean isVerboseEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isErrorEnabled();

    void verbose(String message, Object... args);

    void debug(String message, Object... args);

    void info(String message, Object... args);

    void error(String message, Object... args);
}
