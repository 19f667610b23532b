/*
 * Connects the printing API to Bluetooth and the ESC/POS printer. Construction binds the shared
 * ESCPPrinterHandler with this object as its listener. connectBlueToothDevice starts a
 * BluetoothHandlerManager connection with this object as its delegate, and onDeviceConnected and
 * onError keep the connected flag and MAC address in step while telling the inherited delegate.
 * print and printReceipt hand work to the printer only while connected and otherwise report a
 * connection failure. Print results come back through onPrintDone and onPrintFailed and are
 * relayed to the delegate.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import my.com.elnefen.SSMobileReaderEngine.integration.PrinterHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterReceiptVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothBLEFields;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BufferParser;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IBluetoothMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IPrinterMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PrinterHandlerType;

public class PrinterHandlerImpl extends my.com.elnefen.SSMobileReaderEngine.integration.PrinterHandler implements BasePrinterHandler.Listener, BluetoothHandlerManager.BluetoothHandlerManagerDelegate, IBluetoothMethod, IPrinterMethod {


    /**
     * Link state for this object, separate from the connected field in BasePrinterHandler. Only
     * onDeviceConnected sets it; onError and disconnectBlueToothDevice clear it.
     */
    protected boolean connected;

    protected BasePrinterHandler _printer = null;

    /**
     * null before any connection, the device address after onDeviceConnected, and an empty string
     * after onError. disconnectBlueToothDevice leaves it unchanged.
     */
    protected String macAddress = null;

    public PrinterHandlerImpl(){
        connected = false;
        createPrinter();
    }

    /**
     * The printer is a singleton, so each new PrinterHandlerImpl replaces its listener, and print
     * callbacks then reach only the most recently constructed instance.
     */
    private void createPrinter(){
        ESCPPrinterHandler printer = ESCPPrinterHandler.getInstance();
        printer.setListener(this);
        printer.setHandlerType(PrinterHandlerType.PrinterHandlerTypeESCP);
        this._printer = printer;
    }


    @Override
    public void onPrintFailed(BasePrinterHandler printer, String error) {
        // Relays only callbacks from the printer this object holds; with no delegate set, the
        // event is dropped.
        if(this._printer == printer){
            if(delegate != null){
                delegate.printerHandlerPerformPrintReceiptFailed(error);
            }
        }
    }

    @Override
    public void onPrintDone(BasePrinterHandler printer) {
        if(this._printer == printer){
            if(delegate != null){
                delegate.printerHandlerPerformPrintReceiptDone();
            }
        }
    }

    /**
     * This and the other reader-side Bluetooth hooks below return fixed null, 0 or false values
     * and change no state.
     */
    @Override
    public BluetoothBLEFields getBleFields() {
        return null;
    }

    @Override
    public int initBluetoothHandler(BluetoothHandlerManager bluetoothManager) {
        return 0;
    }

    @Override
    public boolean connectBlueToothDevice2(BluetoothHandlerManager manager) {
        return false;
    }

    @Override
    public boolean checkReaderConnectivity() {
        return false;
    }

    @Override
    public void performReaderVersionUpdate() {

    }

    @Override
    public void onDeviceConnected(BluetoothHandlerManager bluetoothDevice, BluetoothDevice connectedDevice) {
        // connectedDevice is dereferenced before any state changes, so it must be non-null.
        PrinterHandler.getLocalPrinterApi().getLogger().debug(connectedDevice.getAddress()+" is connected");
        macAddress = connectedDevice.getAddress();
        PrinterHandler.getLocalPrinterApi().setConnectedBluetoothDevice(macAddress);
        connected = true;
        if(delegate != null){
            delegate.printerHandlerDidConnected(connectedDevice.getAddress());
        }
    }

    @Override
    public boolean validateData(BluetoothHandlerManager bluetoothManager, byte[] data, boolean fromdata) {
        return false;
    }

    @Override
    public BufferParser getBufferParser() {
        return null;
    }

    /**
     * Does nothing: connected and macAddress keep their values, so isPrinterConnected stays true
     * until onError or disconnectBlueToothDevice runs.
     */
    @Override
    public void onDisconnected(BluetoothHandlerManager bluetoothDevice) {

    }

    @Override
    public void onError(BluetoothHandlerManager bluetoothDevice, String error) {
        // Logs a fixed message; the error text passed in is not used.
        PrinterHandler.getLocalPrinterApi().getLogger().error("printer connection failed");
        macAddress = "";
        PrinterHandler.getLocalPrinterApi().setConnectedBluetoothDevice(macAddress);
        connected = false;
        if(delegate != null){
            delegate.printerHandlerDidDisconnected();
        }
    }


    @Override
    public void connectBlueToothPairedDevice() {

    }

    @Override
    public void connectBlueToothPairedDeviceWithSN(String SN) {

    }

    @Override
    public void connectBlueToothDevice(BluetoothDevice bh) {
        // Without a delegate, no connection is attempted. The in-progress callback fires first,
        // then this object becomes the manager's delegate before connect, so the result arrives in
        // onDeviceConnected or onError. Only IllegalArgumentException is caught; it is logged when
        // error logging is enabled and reported as a connection failure.
        if(delegate != null) {
            try {
                delegate.printerHandlerDidPrinterConnectingInProgress();
                BluetoothHandlerManager.getInstance().setDelegate(this);

                BluetoothHandlerManager.getInstance().setContext(PrinterHandler.getLocalPrinterApi().getCurrentContext());
                BluetoothHandlerManager.getInstance().connect(bh,null);


            } catch (IllegalArgumentException exc) {
                if (PrinterHandler.getLocalPrinterApi().getLogger().isErrorEnabled()) {
                    PrinterHandler.getLocalPrinterApi().getLogger().error("SSMobileReaderEngine", exc.getMessage(), exc);
                }
                if (delegate != null) {
                    delegate.printerHandlerDidConnectionFailedWithError(true, null);
                }
            }
        }
    }

    @Override
    public void disconnectBlueToothDevice() {
        // Clears the flag and notifies the delegate whether or not a link existed, and keeps the
        // MAC address.
        BluetoothHandlerManager.getInstance().disconnect();
        connected = false;
        if(delegate != null){
            delegate.printerHandlerDidDisconnected();
        }
    }

    @Override
    public boolean sendBluetoothData(byte[] data, boolean fromdata) {
        return false;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public void print(byte[] data) {
        // The constructor sets _printer, so this early return applies only if it is cleared later.
        // When not connected, the delegate gets printerHandlerDidConnectionFailedWithError(true,
        // null) instead of a print.
        if(this._printer == null){
            return;
        }
        if(isPrinterConnected()){
            _printer.print(data);
        }else{
            if(delegate != null){
                delegate.printerHandlerDidConnectionFailedWithError(true, null);
            }
        }
    }

    @Override
    public void printReceipt(PrinterReceiptVO receipt) {
        if(this._printer == null){
            return;
        }
        if(isPrinterConnected()){
            _printer.printReceipt(receipt);
        }else{
            if(delegate != null){
                delegate.printerHandlerDidConnectionFailedWithError(true, null);
            }
        }
    }

    /**
     * Going to the background drops the Bluetooth link through disconnectBlueToothDevice, which
     * also notifies the delegate.
     */
    @Override
    public void handlePrinterEnterBackground(Context context) {
        disconnectBlueToothDevice();
    }


    @Override
    public boolean isPrinterConnected() {
        return connected;
    }
}
