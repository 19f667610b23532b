/*
 * Talks to a card reader over USB bulk transfers through one shared instance. connect claims the
 * first interface that has both a bulk IN and a bulk OUT endpoint, then starts a thread that feeds
 * what it reads to the buffer parser. sendCommand writes to the OUT endpoint and, given a timeout,
 * blocks on a latch that onPacket releases once the parser reports a packet the delegate accepted.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;

/**
 * USB twin of {@link BluetoothHandlerManager}: opens the reader's bulk endpoints, feeds what it reads to the
 * buffer parser and answers a blocking send with the next valid packet.
 */
public class UsbHandlerManager implements BufferParser.BufferParserListener {

    /**
     * Owner's callbacks; validateUsbData decides which parsed packets count, and its flag is true
     * while a sendCommand call waits for a reply.
     */
    public interface UsbHandlerManagerDelegate {
        boolean validateUsbData(UsbHandlerManager usbHandlerManager, byte[] buffer, boolean isCommand);
        void onUsbConnectionFailed(UsbHandlerManager usbHandlerManager, String reason);
        void onUsbDisconnected(UsbHandlerManager usbHandlerManager);
        void onUsbDeviceConnected(UsbHandlerManager usbHandlerManager, UsbDevice usbDevice);
    }

    /**
     * Each read in the loop times out after this long, so the thread rechecks its stop flag; it is
     * also the least write timeout.
     */
    private static final int READ_TIMEOUT_MS = 200;
    private static UsbHandlerManager instance;

    private UsbHandlerManagerDelegate delegate;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointIn;
    private UsbEndpoint endpointOut;
    private BufferParser bufferParser;
    private Thread readThread;
    private volatile boolean reading;
    private volatile CountDownLatch responseLatch;
    private volatile byte[] receivedData;

    public static synchronized UsbHandlerManager getInstance() {
        if (instance == null) {
            instance = new UsbHandlerManager();
        }
        return instance;
    }

    public void setDelegate(UsbHandlerManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    /**
     * Only a BufferParserDefaultImpl gets this object as its listener here; this method does not
     * wire any other parser to isValidPacket and onPacket.
     */
    public void setBufferParser(BufferParser bufferParser) {
        this.bufferParser = bufferParser;
        if (bufferParser instanceof BufferParserDefaultImpl) {
            ((BufferParserDefaultImpl) bufferParser).setListener(this);
        }
    }

    /** Keeps the device and opens it. */
    public void attachDevice(UsbDevice usbDevice) {
        setDevice(usbDevice);
        connect(usbDevice);
    }

    /** Opens the device set before. */
    public void init() {
        if (device != null) {
            connect(device);
        }
    }

    public synchronized void connect(UsbDevice usbDevice) {
        // Any open connection is closed first, which also clears the endpoints that the search
        // below tests.
        disconnectQuietly();
        this.device = usbDevice;
        Context context = ReaderHandler.getLocalReaderApi().getAppContext();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // A null manager, a null device or a missing permission each end in failed, so the
        // delegate hears of it.
        if (usbManager == null || usbDevice == null || !usbManager.hasPermission(usbDevice)) {
            failed("no permission for usb device");
            return;
        }
        // Stops at the first interface where both directions were found, since endpointOut is only
        // set together with endpointIn; an interface with one direction only lets the search go
        // on.
        for (int i = 0; i < usbDevice.getInterfaceCount() && endpointOut == null; i++) {
            UsbInterface intf = usbDevice.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep; else out = ep;
            }
            if (in != null && out != null) {
                usbInterface = intf;
                endpointIn = in;
                endpointOut = out;
            }
        }
        connection = endpointOut == null ? null : usbManager.openDevice(usbDevice);
        if (connection == null || !connection.claimInterface(usbInterface, true)) {
            failed("cannot open usb device");
            return;
        }
        // The flag must be set before the thread starts, or the loop would end at once.
        reading = true;
        readThread = new Thread(this::readLoop, "usb-reader");
        readThread.start();
        if (delegate != null) {
            delegate.onUsbDeviceConnected(this, usbDevice);
        }
    }

    private void failed(String reason) {
        disconnectQuietly();
        if (delegate != null) {
            delegate.onUsbConnectionFailed(this, reason);
        }
    }

    /**
     * Reads that return no data are skipped, and clearing the flag stops the loop after the
     * current read times out.
     */
    private void readLoop() {
        byte[] buffer = new byte[endpointIn.getMaxPacketSize()];
        while (reading) {
            int len = connection.bulkTransfer(endpointIn, buffer, buffer.length, READ_TIMEOUT_MS);
            if (len > 0 && bufferParser != null) {
                // Only the bytes actually read are passed on, as a copy, because the buffer is
                // reused for the next read.
                bufferParser.feed(Arrays.copyOf(buffer, len));
            }
        }
    }

    /**
     * Writes the command; with a timeout above 0 waits for the reply and returns it, null on timeout.
     */
    public byte[] sendCommand(byte[] command, int timeoutMs) {
        if (connection == null) {
            return null;
        }
        CountDownLatch latch = timeoutMs > 0 ? new CountDownLatch(1) : null;
        // The latch is published before the write so that a reply arriving during the write still
        // releases it, and receivedData is cleared so an earlier packet is not returned.
        responseLatch = latch;
        receivedData = null;
        // The write gets at least READ_TIMEOUT_MS: a call with timeoutMs 50 writes with 200 ms,
        // then waits 50 ms for the reply.
        connection.bulkTransfer(endpointOut, command, command.length, Math.max(timeoutMs, READ_TIMEOUT_MS));
        if (latch == null) {
            return null;
        }
        try {
            if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            // Clearing the latch makes later packets reach the delegate as not being command
            // replies.
            responseLatch = null;
        }
        return receivedData;
    }

    @Override
    public boolean isValidPacket(byte[] buffer) {
        // With no delegate every packet is accepted.
        return delegate == null || delegate.validateUsbData(this, buffer, responseLatch != null);
    }

    @Override
    public void onPacket(byte[] packet) {
        // Stored before countDown so that the released sendCommand returns this packet; with
        // nobody waiting, the packet is only kept.
        receivedData = packet;
        CountDownLatch latch = responseLatch;
        if (latch != null) latch.countDown();
    }

    /**
     * Unlike the quiet close, this tells the delegate, but only if a connection was open.
     */
    public void disconnect() {
        boolean wasOpen = connection != null;
        disconnectQuietly();
        if (wasOpen && delegate != null) {
            delegate.onUsbDisconnected(this);
        }
    }

    private synchronized void disconnectQuietly() {
        reading = false;
        if (connection != null) {
            if (usbInterface != null) connection.releaseInterface(usbInterface);
            connection.close();
        }
        connection = null;
        usbInterface = null;
        endpointIn = null;
        endpointOut = null;
    }
}
