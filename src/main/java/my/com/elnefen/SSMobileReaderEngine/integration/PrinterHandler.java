package my.com.elnefen.SSMobileReaderEngine.integration;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import my.com.elnefen.SSMobileReaderEngine.PrinterAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterReceiptVO;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.PrinterHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.printer.PrinterHandlerImpl;

//Singleton handler for printer operations.
public abstract class PrinterHandler {


    /**
     * Set once by getInstance(PrinterAPI) and never reset, so later calls with another API keep
     * the first instance.
     */
    private static volatile PrinterHandler instance = null;
    /**
     * Static, shared by every caller; getInstance(PrinterAPI) sets it only on the first call, and
     * setLocalPrinterApi can swap it later.
     */
    private static PrinterAPI localPrinterApi = null;
    /**
     * May stay null on devices without Bluetooth; getBluetoothAdapter retries the lookup on each
     * call while it is null.
     */
    private static BluetoothAdapter bluetoothAdapter = null;

    /**
     *
     * @return Application/Delegate pre-define singleton Printer Handler instance.
     */
    public static PrinterHandler getInstance() {
        // Returns null until getInstance(PrinterAPI) has run once.
        return instance;
    }

    /**
     *
     * @param printerApi PrinterAPI instance.
     * @return {@link PrinterHandler} created singleton instance for print operation.
     */
    public static PrinterHandler getInstance(PrinterAPI printerApi) {
        // Double-checked locking: the outer check skips the lock once created, and the inner one
        // stops two racing threads from both constructing.
        if (instance == null) {
            synchronized (PrinterHandler.class) {
                if (instance == null) {
                    // Stored before the implementation is built, so its constructor can already
                    // read the API through getLocalPrinterApi.
                    localPrinterApi = printerApi;
                    //Initialize bluetooth adapter
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    //Create implementation instance of PrinterHandler.
                    instance = new PrinterHandlerImpl();
                }
            }
        }

        // Any printerApi passed after the first successful call is ignored.
        return instance;
    }
    // Constructor

    /**
     * Protected constructor of {@link PrinterHandler}.
     */
    protected PrinterHandler() {
        //To disable accidental instantiation via reflection
        if (instance != null) {
            // Reached when a second subclass instance is made after the singleton field has been
            // assigned.
            throw new AssertionError("Duplication of singleton instance");
        }
    }

    /**
     * 
     * @return PrinterAPI instance connected.
     */
    public static PrinterAPI getLocalPrinterApi() {
        return localPrinterApi;
    }
    /**
     *
     * @param bluetoothAdapter BluetoothAdapter instance inject back to PrinterHandler.
     */
    public static void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        PrinterHandler.bluetoothAdapter = bluetoothAdapter;
    }
    /**
     *
     * @param localPrinterApi PrinterAPI instance inject back to PrinterHandler.
     */
    public static void setLocalPrinterApi(PrinterAPI localPrinterApi) {
        PrinterHandler.localPrinterApi = localPrinterApi;
    }

    //get connected bluetooth device
    /**
     *
     * @param MACAddress bluetooth MAC address.
     * @return BlueToothRemoteDevice .
     */
    public BluetoothDevice getBlueToothRemoteDevice(String MACAddress){
        // Throws a NullPointerException when the device has no Bluetooth adapter, since
        // getBluetoothAdapter then returns null.
        return getBluetoothAdapter().getRemoteDevice(MACAddress);
    }

    /**
     *
     * @return private static [ PrinterHandler.bluetoothAdapter ] instance.  Will called [ BluetoothAdapter.getDefaultAdapter(); ] if NULL.
     */
    public BluetoothAdapter getBluetoothAdapter(){
        // Lazy fallback for when the adapter was never set or was injected as null.
        if(bluetoothAdapter ==null) bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter;
    }
    /**
     *
     * @return true if the device supports bluetooth, else false.
     */
    public boolean hasBlueTooth(){
        // Asks the platform each time instead of reading the cached field, so a null injected
        // adapter does not change the answer.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null;
    }
    /**
     *
     * @return true if bluetooth is enabled, else false.
     */
    public boolean isBlueToothEnabled(){
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Side effect: refreshes the cached adapter, overwriting any adapter injected through
        // setBluetoothAdapter.
        bluetoothAdapter = mBluetoothAdapter;
        return mBluetoothAdapter != null?mBluetoothAdapter.isEnabled():false;
    }
    //connect to external printer

    /**
     * Connects the printer device obtained by [ getBlueToothRemoteDevice(String MACAddress) ].
     * @param device Remote bluetooth device via bluetooth connection.
     */
    public abstract void connectBlueToothDevice(BluetoothDevice device);

    /**
     * Initiate Printer connection from Bluetooth paired device.
     */
    public abstract void connectBlueToothPairedDevice();
    /**
     * Initiate Printer connection from Bluetooth paired device matching the given Serial Number.
     *
     * @param deviceSerialNo Given serial number for comparison.
     */
    public abstract void connectBlueToothPairedDeviceWithSN(String deviceSerialNo);
    //disconnect device
    public abstract void disconnectBlueToothDevice();
    //get bluetooth mac address

    /**
     *
     * @return Local bluetooth mac address
     */
    public abstract String getMacAddress();
    //determine printer is connected or not
    /**
     *
     * @return validation of Printer via Bluetooth connection.
     */
    public abstract boolean isPrinterConnected();

    /**
     * Printing data in bytes.
     *
     * @param msg
     */
    public abstract void print(byte[] msg);

    /**
     * Print receipt by printer.
     *
     * @param receipt
     */
    public abstract void printReceipt(PrinterReceiptVO receipt);
    /**
     * Lets the implementation react when the app moves to the background.
     */
    public abstract void handlePrinterEnterBackground(Context context);

    /**
     * Specify delegate for communication callbacks.
     *
     * @param delegate
     */
    public void setDelegate(PrinterHandlerDelegate delegate) {
        // Per-instance; replaces any earlier delegate without notice.
        this.delegate = delegate;
    }

    protected PrinterHandlerDelegate delegate = null;

}
