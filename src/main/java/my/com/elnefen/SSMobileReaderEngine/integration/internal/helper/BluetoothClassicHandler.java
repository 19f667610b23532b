/*
 * Manages one RFCOMM connection to a classic Bluetooth device and reports its life cycle to a
 * delegate through onConnected, onError and onDisconnected. connect starts a ConnectThread that
 * opens the socket in the background, and it may block on a latch until the state turns connected,
 * the timeout runs out or the wait is interrupted. The thread, closeSocket and setConnectionState
 * share the socket, stream and device fields; closeSocket guards its closing with closeLock, while
 * connect and disconnect are synchronized on the handler. read and write use the socket streams
 * directly and are refused unless the state is connected.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.BaseReaderConstants;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.BaseReaderHandler;

public class BluetoothClassicHandler implements IBluetoothHandler {

    private Context context;

    private IBluetoothHandlerDelegate delegate;

    /**
     * Volatile because the connect thread changes it while read, write and disconnect check it
     * from other threads.
     */
    private volatile CONNECTION_STATE connectionState = CONNECTION_STATE.STATE_NONE;

    private BluetoothSocket socket;

    private InputStream inputStream;

    private OutputStream outputStream;

    private BluetoothDevice device;

    private ConnectThread connectThread;
    private CountDownLatch timeoutLatch;
    /**
     * Released when the state becomes connected, or when a newer connect call replaces it;
     * connectWithTimeout waits on it.
     */
    private CountDownLatch connectedLatch;

    /**
     * Serialises closeSocket, which can be reached from the caller thread, the connect thread and
     * cancel at the same time.
     */
    private final Object closeLock = new Object();

    private final static String label = "Classic Bluetooth";
    public static final boolean debugEnabled = false;

    /**
     * Private class that runs connection background thread. Main thread is not
     * interrupted by delayed connection establishment.
     */
    private class ConnectThread extends Thread {

        /**
         * Set only by the constructor when the socket cannot be created; run then reports onError
         * without trying to connect.
         */
        private boolean socketError = false;

        /**
         * Volatile because cancel sets it on another thread while run is blocked in connect.
         */
        private volatile boolean cancelled = false;

        private BluetoothSocket threadSocket;

        /**
         * Constructor
         *
         * @param device BluetoothDevice
         */
        public ConnectThread(BluetoothDevice device) {

            // Publishes the device and pending socket to the handler before the thread starts, so
            // closeSocket can close the socket and abort a blocked connect.
            BluetoothClassicHandler.this.device = device;
            try {
                threadSocket = device.createRfcommSocketToServiceRecord(BaseReaderConstants.SSSerialPortUuid);
                BluetoothClassicHandler.this.socket = threadSocket;
            } catch (IOException e) {
                socketError = true;
            } catch (SecurityException e) {
                // Rethrown so the caller of connect sees it, for example when the app lacks a
                // Bluetooth permission.
                throw e;
            }
        }


        /**
         * Cancels connection request.
         */
        public void cancel() {
            // The flag is set before the socket is closed so that run, whose connect then fails,
            // returns quietly instead of calling onError. Resetting to STATE_NONE fires
            // onDisconnected only if the state was not already none.
            cancelled = true;
            BluetoothClassicHandler.this.closeSocket();
            BluetoothClassicHandler.this.setConnectionState(CONNECTION_STATE.STATE_NONE);
        }

        @Override
        public void run() {

            if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().info("Start to connect");
            }

            // An ongoing device discovery slows a connection attempt, so it is stopped first.
            BaseReaderHandler.getInstance5().getBluetoothAdapter().cancelDiscovery();

            if (socketError || BluetoothClassicHandler.this.socket == null) {

                BluetoothClassicHandler.this.closeSocket();
                BluetoothClassicHandler.this.delegate.onError(null);
                return;
            }

            try {

                threadSocket.connect();
                // A cancel during a successful connect leaves everything to cancel, which already
                // closed the socket and reset the state.
                if (cancelled) {
                    return;
                }

                BluetoothClassicHandler.this.inputStream = threadSocket.getInputStream();
                BluetoothClassicHandler.this.outputStream = threadSocket.getOutputStream();

            } catch (IOException e) {
                if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                    ReaderHandler.getLocalReaderApi().getLogger().error("IO Exception", e);
                }
                if (cancelled) {
                    return;
                }

                BluetoothClassicHandler.this.closeSocket();
                BluetoothClassicHandler.this.delegate.onError(null);
                return;
            }

            // Locks the thread object itself, not the handler, while clearing the handler's
            // reference to it.
            synchronized (ConnectThread.this) {
                BluetoothClassicHandler.this.connectThread = null;
            }

            // The state change releases connectedLatch, waking a waiting connectWithTimeout,
            // before the delegate hears onConnected.
            BluetoothClassicHandler.this.setConnectionState(CONNECTION_STATE.STATE_CONNECTED);
            if (BluetoothClassicHandler.this.delegate != null) {

                BluetoothClassicHandler.this.delegate.onConnected(BluetoothClassicHandler.this.device, BluetoothClassicHandler.this.socket);
            }

        }
    }

    /**
     * Constructor
     *
     * @param context  Context
     * @param delegate IBluetoothHandlerDelegate
     */
    public BluetoothClassicHandler(@NonNull Context context, @NonNull IBluetoothHandlerDelegate delegate) {

        this.context = context;
        this.delegate = delegate;
    }

    /**
     * Attempts to connect to remote bluetooth device in timeout mode.
     */
    private void connectWithTimeout(@NonNull BluetoothDevice device,
                                    int timeout) {

        if (this.connectThread != null) {

            this.connectThread.cancel();
            this.connectThread = null;
        }

        // Releasing the old latch wakes an earlier waiter, which then finds the state not
        // connected and reports onError.
        if (this.connectedLatch != null) {

            this.connectedLatch.countDown();
            this.connectedLatch = null;
        }

        this.connectedLatch = new CountDownLatch(1);
        this.connectThread = new ConnectThread(device);
        this.connectThread.start();

        if (timeout > 0) {

            try {

                boolean success = this.connectedLatch.await(timeout, TimeUnit.MILLISECONDS);
                // When the wait runs out, await returns false and nothing is reported here; the
                // thread keeps trying and reports its own result.
                if (success) {

                    // The latch was released without a connection, which happens when a newer
                    // connect call counted it down.
                    if (this.connectionState != CONNECTION_STATE.STATE_CONNECTED) {

                        if (this.delegate != null) {
                            this.delegate.onError(null);
                        }
                    }

                }


            } catch (InterruptedException e) {

                if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                    ReaderHandler.getLocalReaderApi().getLogger().error("Connection timeout counter thread interrupted exception");
                }

                closeSocket();

                if (this.delegate != null) {

                    // "7058" is checked before "6000"; when neither appears in the message,
                    // onError gets null.
                    String errorCode = null;
                    String sErrCode = String.valueOf(7058);
                    String sErrCode2 = String.valueOf(6000);

                    if(e.getMessage() != null &&
                            e.getMessage().contains(sErrCode)) {

                        errorCode = sErrCode;

                    } else if(e.getMessage() != null &&
                            e.getMessage().contains(sErrCode2)) {

                        errorCode = sErrCode2;
                    }

                    this.delegate.onError(errorCode);
                }
            }
        }
    }

    /**
     * Sets connection state
     *
     * @param newState New connection state
     */
    private void setConnectionState(CONNECTION_STATE newState) {

        // Connection state is written before the delegate is notified, so callbacks already see
        // the new state.
        CONNECTION_STATE oldState = this.connectionState;
        this.connectionState = newState;

        // Notifies delegate about state change
        if (newState == CONNECTION_STATE.STATE_NONE) {

            // Clears up socket and device references
            this.socket = null;
            this.device = null;
            this.inputStream = null;
            this.outputStream = null;
            // Only a real transition notifies, so repeated resets do not fire onDisconnected
            // twice.
            if (oldState != CONNECTION_STATE.STATE_NONE)
                BluetoothClassicHandler.this.delegate.onDisconnected();

        } else if (newState == CONNECTION_STATE.STATE_CONNECTED) {

            // Depends on connectedLatch having been set by connectWithTimeout before the thread
            // was started.
            this.connectedLatch.countDown();
        }
    }

    /**
     * Closes the input stream, the output stream and the socket in that order, each in its own try
     * so one failure does not skip the rest. Close errors are ignored, and a field is left set
     * when its close throws. The connection state is not changed here.
     */
    private void closeSocket() {

        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        if (stackTraces != null && stackTraces.length > 2) {
            for (int i = 2; i < stackTraces.length; i++) {
                StackTraceElement element = stackTraces[i];
            }
        }

        if (ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) {
            ReaderHandler.getLocalReaderApi().getLogger().info("closeSocket()");
        }

        synchronized (closeLock) {

            try {

                if (this.inputStream != null) {

                    this.inputStream.close();
                    this.inputStream = null;
                }
            } catch (IOException e) {
            }

            try {
                if (this.outputStream != null) {

                    this.outputStream.close();
                    this.outputStream = null;
                }
            } catch (IOException e) {
            }

            try {

                if (this.socket != null) {

                    this.socket.close();
                    this.socket = null;
                }

            } catch (IOException e) {
            }

        }

    }

    @Override
    public void setDelegate(@NonNull IBluetoothHandlerDelegate handlerDelegate) {
        this.delegate = handlerDelegate;
    }

    @Override
    public CONNECTION_STATE getConnectionState() {
        return this.connectionState;
    }


    /**
     * Because the timeout wait runs inside this synchronized method, the handler's monitor is held
     * for up to timeout milliseconds and disconnect blocks until the wait ends.
     */
    @Override
    synchronized public void connect(@NonNull BluetoothDevice device, int timeout,
                                     @NonNull BluetoothBLEFields bleFields) {

        if (device == null) {
            throw new IllegalArgumentException("BluetoothDevice shouldn't be null.");
        } else if (timeout < 0) {
            throw new IllegalArgumentException("Timeout must not be negative.");
        }

        connectWithTimeout(device, timeout);
    }

    @Override
    synchronized public void disconnect() {

        if (this.delegate == null) {
            throw new IllegalArgumentException("IBluetoothHandlerDelegate shouldn't be null");
        }

        // The state stays none until the connect thread succeeds, so a disconnect during a pending
        // connect returns here without cancelling it.
        if (CONNECTION_STATE.STATE_NONE == this.connectionState) {

            return;
        }

        // Streams and socket are closed before the thread is cancelled; cancel closes again, which
        // finds the fields already cleared.
        closeSocket();

        if (this.connectThread != null) {

            if (this.connectThread.isAlive()) {
                this.connectThread.cancel();
            }

            this.connectThread = null;
        }

        setConnectionState(CONNECTION_STATE.STATE_NONE);
    }

    /**
     * Reads data. This method is blocked until data is read.
     *
     * @param buffer Buffer
     * @return Number of bytes read, or -1 at the end of the stream
     */
    @Override
    public int read(byte[] buffer) throws IOException {

        // Blocks in the socket stream until bytes arrive, returning their count or -1 at the end
        // of the stream.
        if (this.connectionState != CONNECTION_STATE.STATE_CONNECTED) {
            throw new IllegalStateException("Connection is not established.");
        }

        if (this.inputStream == null) {

            throw new IllegalStateException("socketInputStream is null (not supposed to happen)");
        }

        return readFromSocket(buffer);
    }

    /**
     * Reads data from socket.
     *
     * @param buffer Buffer
     * @return Read bytes length, if none is read, -1 is returned
     * @throws IOException
     */
    private int readFromSocket(byte[] buffer) throws IOException {

        return this.inputStream.read(buffer);
    }

    /**
     * Writes data.
     *
     * @param data Data
     * @throws IOException
     */
    private void writeBytes(byte[] data) throws IOException {

        this.outputStream.write(data);
    }

    @Override
    public void write(byte[] data) throws IOException {

        // When the state is connected but the output stream is null, the data is dropped without
        // an error.
        if (this.connectionState != CONNECTION_STATE.STATE_CONNECTED)
            throw new IllegalStateException("Connection is not established.");
        if (this.outputStream != null)
            writeBytes(data);
    }

}
