/*
 * Contract for a Bluetooth transport to the reader: the caller sets a delegate, connects to a
 * device within a timeout using the given BluetoothBLEFields, then exchanges raw bytes with read
 * and write. getConnectionState reports progress, and the delegate receives connection,
 * disconnection and error events.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

public interface IBluetoothHandler {

    public static final String TAG = "BluetoothLEHandler";

    enum CONNECTION_STATE {
        STATE_NONE,
        STATE_CONNECTED,
        STATE_CONNECTING,
        STATE_DISCONNECTED
    }

    void setDelegate(IBluetoothHandlerDelegate delegate);

    CONNECTION_STATE getConnectionState();

    void connect(BluetoothDevice bluetoothDevice, int timeoutMS, BluetoothBLEFields fields);

    void disconnect();

    int read(byte[] buffer) throws IOException;

    void write(byte[] buffer) throws IOException;

    public interface IBluetoothHandlerDelegate {
        void onDeviceConnected(BluetoothDevice bluetoothDevice);

        void onConnected(BluetoothDevice bluetoothDevice, BluetoothSocket bluetoothSocket);

        void onDisconnected();

        void onError(String message);
    }
}
