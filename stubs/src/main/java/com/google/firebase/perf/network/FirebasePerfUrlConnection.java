/*
 * Stand-in for Firebase Performance Monitoring's URL-connection wrapper (not served here): no
 * performance is recorded; the connection is handed back as it is.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
