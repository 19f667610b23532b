// Stand-in for the attestation service library's logger (sspog.SimpleLogger), which is not served.
// Written from its callers in my.com.elnefen.sspog: error lines go to android.util.Log.
package sspog;

import android.util.Log;

public final class SimpleLogger {
    private SimpleLogger() {}

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
