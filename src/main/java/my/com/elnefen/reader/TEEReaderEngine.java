/*
 * Lazily creates one engine for the process on the first getInstance call and hands out its single
 * logger. That logger forwards each call to android.util.Log: e and error at error level, log at
 * debug, and g at info. The logger holds no state of its own, so every caller shares the same
 * object.
 */
package my.com.elnefen.reader;

import android.util.Log;

/**
 * Owner of the reader kernels; gives them the log (Android's log).
 */
public class TEEReaderEngine {
    private static TEEReaderEngine instance;

    private final ILogger logger = new ILogger() {
        @Override
        public void e(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void e(String tag, String message, Throwable t) {
            Log.e(tag, message, t);
        }

        @Override
        public void log(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void log(String tag, String message, Throwable t) {
            Log.d(tag, message, t);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void g(String tag, String message) {
            Log.i(tag, message);
        }
    };

    private TEEReaderEngine() {
    }

    /**
     * Being synchronized makes concurrent first calls agree on one instance; the instance is never
     * cleared.
     */
    public static synchronized TEEReaderEngine getInstance() {
        if (instance == null) {
            instance = new TEEReaderEngine();
        }
        return instance;
    }

    public ILogger getLogger() {
        return logger;
    }
}
