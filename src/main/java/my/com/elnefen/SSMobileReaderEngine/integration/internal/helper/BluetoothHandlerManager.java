/*
 * Keeps one shared Bluetooth link to a reader device and turns it into request and reply calls.
 * connect picks an LE or classic handler by device type. The handler reports back through the
 * connection callbacks, which start a ReceivingThread. That thread copies each read chunk into the
 * buffer parser. The parser's packet callbacks store the data and release the latch that
 * sendDataWithTimeout holds while it waits. The handler field, the latch and the last received
 * data are shared between the caller's thread and the receiving thread, so setDelegate,
 * setBufferParser and setContext (for LE) must be called before connect.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

/**
 * Serves as both the parser listener and the handler delegate, so every inbound event passes
 * through this one singleton's shared fields.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothHandlerManager implements BufferParser.BufferParserListener, IBluetoothHandler.IBluetoothHandlerDelegate {

    public interface BluetoothHandlerManagerDelegate {
        void onDeviceConnected(BluetoothHandlerManager bluetoothHandlerManager, BluetoothDevice device);
        void onError(BluetoothHandlerManager bluetoothHandlerManager, String error);
        void onDisconnected(BluetoothHandlerManager bluetoothHandlerManager);
        /**
         * isBlocking is true when no sendDataWithTimeout call has a latch stored at the moment of
         * validation.
         */
        boolean validateData(BluetoothHandlerManager bluetoothHandlerManager, byte[] data, boolean isBlocking);
    }

    /**
     * Reads from the handler current at its creation until stopped, that handler is replaced or
     * cleared, a negative length or an exception, and passes each chunk to the buffer parser.
     */
    private class ReceivingThread extends Thread {

        /**
         * Volatile so that isReceiving and the loop see a stop requested from another thread.
         */
        private volatile boolean stopped;

        /**
         * Holds the handler captured at construction. Comparing it with the live handler field
         * lets an old thread exit once a reconnect installs a new handler.
         */
        private final IBluetoothHandler source;


        /**
         * Reads the handler field directly, so it must be constructed after the handler is set, as
         * the connection callbacks do.
         */
        public ReceivingThread() {
            this.stopped = false;
            this.source = handler;
        }

        /**
         * Takes the manager's monitor. Callers already inside the synchronized connection
         * callbacks hold it, so the call does not block them.
         */
        public void requestStop() {
            synchronized (BluetoothHandlerManager.this) {
                this.stopped = true;
            }
        }

        @Override
        public void run() {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().info("Start receiving Thread");
            }
            try {
                while (!this.stopped && source != null && handler == source) {
                    // Fills the manager's shared buffer and returns the byte count. Zero just
                    // loops again.
                    int tmpLength = source.read(buffer);
                    if (ReaderHandler.getLocalReaderApi().getLogger().isVerboseEnabled()) {
                        ReaderHandler.getLocalReaderApi().getLogger().verbose("Something is in with tmpLength = " + tmpLength);
                    }

                    if(tmpLength > 0){
                        // The copy is exactly tmpLength bytes, so the parser owns its array while
                        // the buffer is reused. For example, a read of 12 feeds a 12-byte array.
                        if(bufferParser != null)bufferParser.feed(Arrays.copyOf(buffer, tmpLength));
                    } else if(tmpLength < 0){
                        this.requestStop();
                        if (handler == source) disconnect();
                    }
                }
            } catch (Exception e) {
                if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                    ReaderHandler.getLocalReaderApi().getLogger().error(e.getMessage(), e);
                }
                // The exception message is searched for the two codes; the first match, in this
                // order, is reported, and null is reported when neither appears, while this
                // thread's handler is still the current one.
                boolean current = handler == source;
                if (current) disconnect();
                // When the message contains both "7058" and "6000", "7058" is reported because it
                // is checked first.
                String deviceNotFoundErrorCode = String.valueOf(7058);
                String connectionLossErrorCode = String.valueOf(6000);
                String detectedErrorCode = null;
                if(e.getMessage() != null && e.getMessage().contains(deviceNotFoundErrorCode)){
                    detectedErrorCode = deviceNotFoundErrorCode;
                } else if(e.getMessage() != null && e.getMessage().contains(connectionLossErrorCode)){
                    detectedErrorCode = connectionLossErrorCode;
                }

                // onError clears the handler and passes the code, possibly null, to the delegate.
                if (current) onError(detectedErrorCode);
            }

            // Also runs after an exception, so isReceiving turns false however the thread ends.
            this.requestStop();
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().info("Receiving thread end");
            }
        }
    }

    private static final String TAG = "BluetoothHandlerManager";
    /**
     * Passed unchanged as the channel argument of every handler connect call.
     */
    private static final int CONNECT_CHANNEL = 15500;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BluetoothHandlerManager instance = null;
    /**
     * Volatile because the receiving thread reads it without the lock, and callbacks may set it to
     * null at any time.
     */
    private volatile IBluetoothHandler handler;
    protected BluetoothHandlerManagerDelegate delegate = null;
    private int bufferSize = 50000;
    /**
     * Sized once from bufferSize. Later changes to bufferSize would not resize this array.
     */
    private byte[] buffer = new byte[bufferSize];
    private static final int DEFAULT_TIMEOUT_MS = 1000;

    private BluetoothDevice device;
    private BluetoothSocket socket;
    private ReceivingThread receivingThread;

    /**
     * Non-null only between the start of a sendDataWithTimeout wait and its reset. Other methods
     * test it to tell whether a caller is blocked.
     */
    private CountDownLatch responseLatch;

    private BufferParser bufferParser;
    private Context context;
    /**
     * Holds the last packet set by onPacket, or by isValidPacket when validation passes. It is
     * read after the latch is released.
     */
    private byte[] receivedData;

    /**
     * getInstance only constructs when instance is null, so the assertion fires only on some other
     * construction path.
     */
    private BluetoothHandlerManager(){
        resetLatch();
        if (instance != null) {
            throw new AssertionError("Duplication of singleton instance");
        }
    }


    /**
     * Only DEVICE_TYPE_LE gets the LE handler; classic, dual and unknown types all get the classic
     * handler. Both receive the context and this manager as delegate.
     */
    private IBluetoothHandler createHandler(@NonNull BluetoothDevice device) {
        return device.getType() == BluetoothDevice.DEVICE_TYPE_LE ? new BluetoothLEHandler(context, this) : new BluetoothClassicHandler(context, this);
    }

    private void resetLatch(){
        responseLatch = null;
    }

    /**
     * Replaces the handler without disconnecting the previous one. An old receiving thread stops
     * at its next loop check because the handler changed.
     */
    private void connectDevice(@NonNull BluetoothDevice bluetoothDevice, List<BluetoothBLEFields> bleFieldsList ) {
        handler = createHandler(bluetoothDevice);
        if (handler == null && delegate != null) {
            delegate.onError(BluetoothHandlerManager.this, null);
            return;
        }

        try{
            if(bleFieldsList == null || bleFieldsList.isEmpty()){
                handler.connect(bluetoothDevice, CONNECT_CHANNEL, null);
            }else{
                // Calls connect on the same handler once per BLE fields entry, in list order.
                for (BluetoothBLEFields bleFields : bleFieldsList){
                    handler.connect(bluetoothDevice, CONNECT_CHANNEL, bleFields);
                }
            }
        }catch (Exception e){
            if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().error(e.getMessage(), e);
            }
            // A failing connect is logged and torn down rather than thrown to the caller.
            disconnect();
        }
    }

    /**
     * Waits on the latch that the caller stored before writing.
     */
    private boolean awaitResponse(long timeoutMs) throws InterruptedException {


        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
            ReaderHandler.getLocalReaderApi().getLogger().info("Token had been created!");
        }

        // Returns true only if onPacket counted the latch down within timeoutMs, and false on
        // timeout.
        return responseLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
    }





    /**
     * The unlocked first check skips synchronization once the instance exists. The second check
     * stops two racing threads from both constructing it.
     */
    public static BluetoothHandlerManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothHandlerManager.class) {
                if (instance == null) {
                    instance = new BluetoothHandlerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops any earlier thread before starting one bound to the current handler. The delegate is
     * told only after reading has begun.
     */
    @Override
    public synchronized void onDeviceConnected(BluetoothDevice device) {
        this.device = device;
        if (receivingThread != null) receivingThread.requestStop();
        receivingThread = new ReceivingThread();
        receivingThread.start();
        if (delegate != null) {
            delegate.onDeviceConnected(BluetoothHandlerManager.this, this.device);
        }
    }

    /**
     * With no latch stored, the data is only kept. Otherwise the waiting sender is released and
     * picks up receivedData.
     */
    @Override
    public void onPacket(byte[] data) {
        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
            ReaderHandler.getLocalReaderApi().getLogger().info("get data = "+ HexUtil.encodeToString(data)+", token == null"+(responseLatch == null));
        }

        receivedData = data;
        if(responseLatch != null)responseLatch.countDown();
    }

    /**
     * The delegate is consulted on every candidate packet. A valid packet also replaces
     * receivedData, even before onPacket runs.
     */
    @Override
    public boolean isValidPacket(byte[] data) {
        boolean isValid = delegate.validateData(BluetoothHandlerManager.this, data, responseLatch == null);
        if(isValid){
            receivedData = data;
        }
        return isValid;
    }

    /**
     * Clearing the handler ends the receiving loop at its next check and makes the send methods
     * report not connected.
     */
    @Override
    public void onDisconnected() {
        this.handler = null;
        if (delegate != null) {
            delegate.onDisconnected(BluetoothHandlerManager.this);
        }
    }

    /**
     * Same steps as onDeviceConnected, but also keeps the socket exposed by getSocket.
     */
    @Override
    public synchronized void onConnected(
            BluetoothDevice device, BluetoothSocket socket) {
        this.device = device;
        this.socket = socket;
        if (receivingThread != null) receivingThread.requestStop();
        receivingThread = new ReceivingThread();
        receivingThread.start();
        if (delegate != null) {
            delegate.onDeviceConnected(BluetoothHandlerManager.this, this.device);
        }
    }

    /**
     * Clears the handler before notifying, so the delegate sees the manager as disconnected.
     */
    @Override
    public void onError(String errCode) {
        this.handler = null;
        if (delegate != null) {
            delegate.onError(BluetoothHandlerManager.this, errCode);
        }
    }

    /**
     * An LE device needs a context and at least one BLE fields entry. Other types may pass a null
     * or empty list, which leads to a single connect with null fields.
     */
    public synchronized void connect(@NonNull BluetoothDevice bluetoothDevice, List<BluetoothBLEFields> bleFieldsList) {
        if(bluetoothDevice == null) throw new IllegalArgumentException("BluetoothDevice cannot be null");
        if(bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE){
            if(context == null) {
                throw new IllegalArgumentException("Context is needed, cannot be null");
            } else if(bleFieldsList == null || bleFieldsList.isEmpty()){
                throw new IllegalArgumentException("BLE Fields must not be empty to connect this BluetoothDevice");
            }
        }

        connectDevice(bluetoothDevice, bleFieldsList);
    }

    /**
     * Not synchronized, so the receiving thread can call it while a sender holds the lock.
     */
    public void disconnect() {
        if (handler != null) {
            handler.disconnect();
        }
    }

    /**
     * Searches only when there is no handler or its state is STATE_NONE. It returns null when
     * nothing is bonded or no name matches.
     */
    public synchronized BluetoothDevice findConnectableDevice() {
        if (handler == null ||
                handler.getConnectionState() == IBluetoothHandler.CONNECTION_STATE.STATE_NONE) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> results = mBluetoothAdapter.getBondedDevices();
            List<BluetoothDevice> list = new ArrayList<>();
            if (results == null || results.size() == 0) {
                return null;
            } else {
                list.addAll(results);
                // Walks the bonded devices from last to first and returns the first one whose name
                // equals the reader API's connected device name.
                for (int i = list.size() - 1; i >= 0; i--) {
                    BluetoothDevice device = list.get(i);
                    if (device.getName() != null) {
                        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                            ReaderHandler.getLocalReaderApi().getLogger().info("Trying to connect to device name : " + device.getName());
                        }
                        // Resolves the device again by its address through the default adapter
                        // before comparing names.
                        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
                        if((bluetoothDevice != null) && (bluetoothDevice.getName().equals(ReaderHandler.getLocalReaderApi().getConnectedBluetoothDevice()))){
                            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                                ReaderHandler.getLocalReaderApi().getLogger().info("Bluetooth device found, trying to connect : " + device.getName());
                            }
                            return bluetoothDevice;
                        }
                    }
                }
            }
        }
        return null;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public BluetoothSocket getSocket() {
        return this.socket;
    }

    /**
     * True only after a receiving thread was started and before it was asked to stop or ended.
     */
    public boolean isReceiving() {
        // Reads the volatile flag without the lock.
        return (receivingThread != null && !receivingThread.stopped);
    }

    /**
     * Uses the 1000 ms default wait.
     */
    public byte[] sendData(byte[] data) {
        return sendDataWithTimeout(data, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Send data and block further execution until data is returned back or timed out
     * @param data data to send
     * @param timeoutMs timeout period for waiting during blocking process
     * @return the received data, or null if not connected or timed out
     */
    public  synchronized byte[] sendDataWithTimeout(byte[] data, int timeoutMs) {
        // Returns before touching the latch, so a pending wait elsewhere is left as it is.
        if (handler == null || handler.getConnectionState() != IBluetoothHandler.CONNECTION_STATE.STATE_CONNECTED) {
            return null;
        }

        byte[] res = null;

        try {
            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().info("Start to send data : " + HexUtil.encodeToString(data));
            }

            // Any wait still pending is released before a new one starts. The new latch is stored
            // before the write, so a quick reply still releases it and onPacket and
            // isValidPacket see that a caller is now blocked.
            if (responseLatch != null) {
                responseLatch.countDown();
                resetLatch();
            }
            responseLatch = new CountDownLatch(1);

            try {
                // A null data writes nothing but still waits, so a packet arriving within the
                // timeout is returned.
                if (handler != null && data != null) {
                    handler.write(data);
                }
            } catch (IOException e) {
                if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                    ReaderHandler.getLocalReaderApi().getLogger().error(e.getClass().getCanonicalName(), e);
                }

                // After a failed write, the link is dropped but the method still waits out the
                // timeout and usually returns null.
                if(handler != null){
                    disconnect();
                }
            }

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().info("Start wait data with timeout: " + timeoutMs + "ms");
            }

            // receivedData is read only when the latch was released in time. A timeout leaves res
            // null.
            if(awaitResponse(timeoutMs)){
                res = receivedData;
            }else if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().info("Send Data Timeout");
            }

            // After the reset, later packets are validated as unsolicited, with isBlocking true.
            resetLatch();
        } catch (Exception e) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().error(e.getClass().getCanonicalName(), e);
            }
        }

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
            ReaderHandler.getLocalReaderApi().getLogger().info("Start return data back to reader");
        }
        return res;
    }

    /**
     * Sends without waiting for a reply. Nothing is sent when not connected, and write errors are
     * logged; both return false.
     */
    public synchronized boolean write(byte[] data) {
        // Gives the same not-connected check as sendDataWithTimeout but never touches the latch or
        // receivedData.
        if (handler == null || handler.getConnectionState() != IBluetoothHandler.CONNECTION_STATE.STATE_CONNECTED) {
            return false;
        }

        try {
            handler.write(data);
            return true;
        } catch (Exception e) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().error(e.getClass().getCanonicalName(), e);
            }
            return false;
        }
    }

    /**
     * Only BufferParserDefaultImpl gets this manager registered as its listener. Other types are
     * stored as they are.
     */
    public void setBufferParser(BufferParser bufferParser) {
        if(bufferParser == null) throw new IllegalArgumentException();

        this.bufferParser = bufferParser;
        if(bufferParser instanceof BufferParserDefaultImpl){
            ((BufferParserDefaultImpl) bufferParser).setListener(this);
        }
    }


    /**
     * Required before connecting an LE device. It is passed to each handler that createHandler
     * builds.
     */
    public void setContext(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Needed before isValidPacket runs, which calls the delegate without a null check.
     */
    public void setDelegate(@NonNull BluetoothHandlerManagerDelegate delegate) {
        this.delegate = delegate;
    }
}
