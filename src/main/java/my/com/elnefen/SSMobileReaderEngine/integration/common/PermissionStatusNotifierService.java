/*
 * Started, not bound, service that publishes itself through a static field once created, so other
 * code can call updatePermissionStatus to send an app-local broadcast carrying a status code and a
 * boolean.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PermissionStatusNotifierService extends Service {
    /**
     * Null until onCreate runs, and the intent is created there too, so callers must check it
     * first, as ReaderStatusNotifierService does.
     */
    public static PermissionStatusNotifierService notifierService;
    private Intent broadcastIntent;

    private void broadcastPermissionStatus(int code, boolean data) {
        broadcastIntent.putExtra("status", code);
        broadcastIntent.putExtra("data", data);
        broadcastIntent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        notifierService = this;
        this.broadcastIntent = new Intent("my.com.elnefen.SSMobileReaderEngine.integration.common.PermissionStatusNotifierService");
    }

    public void updatePermissionStatus(int code, boolean data) {
        broadcastPermissionStatus(code, data);
    }
}
