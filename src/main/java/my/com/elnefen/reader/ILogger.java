/*
 * In TEEReaderEngine's implementation, the Throwable forms hand the throwable to android.util.Log,
 * which prints its stack trace.
 */
package my.com.elnefen.reader;

/**
 * The reader kernels' log.
 */
public interface ILogger {
    void e(String tag, String message);

    void e(String tag, String message, Throwable t);

    void log(String tag, String message);

    void log(String tag, String message, Throwable t);

    void error(String tag, String message);

    void g(String tag, String message);
}
