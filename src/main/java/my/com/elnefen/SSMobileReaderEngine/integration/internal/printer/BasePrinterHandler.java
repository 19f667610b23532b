/*
 * Holds a printer's identity fields (device name, BLE address, serial number, firmware version), a
 * connection flag, its handler type and one optional listener for print results. Subclasses
 * override print and printReceipt, which do nothing here. They report outcomes through
 * notifyPrintDone and notifyPrintFailed, which forward to the listener.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.printer;

import android.content.Context;

import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterReceiptVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.intf.IPrinterMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PrinterHandlerType;

public class BasePrinterHandler implements IPrinterMethod {

    /**
     * Each callback passes the handler that printed, so a listener shared between handlers can
     * tell them apart.
     */
    public interface Listener {
        void onPrintDone(BasePrinterHandler printer);
        void onPrintFailed(BasePrinterHandler printer, String error);

    }

    protected String deviceName = null;
    protected String bleAddress = null;
    protected String serialNumber = null;
    protected String firmwareVersion = null;
    private PrinterHandlerType handlerType  = null;

    /**
     * Changes only through setConnected; nothing else here sets it, so it stays false until a
     * caller does.
     */
    private boolean connected = false;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Holds a single listener: setListener replaces any earlier one, and setting null silences
     * both notifications.
     */
    private Listener listener = null;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, the event is dropped without error; notifyPrintFailed behaves the same
     * way.
     */
    public void notifyPrintDone(BasePrinterHandler printer){
        if(listener != null){
            listener.onPrintDone(printer);
        }
    }

    public void notifyPrintFailed(BasePrinterHandler printer, String error){
        if(listener != null){
            listener.onPrintFailed(printer, error);
        }
    }

    /**
     * Handler type set by PrinterHandlerImpl after construction.
     * @param t handler type
     */
    public void setHandlerType(PrinterHandlerType t) {
        this.handlerType = t;
    }

    public void setConnected(boolean connected) {
        this.connected=connected;
    }

    /**
     * Always null at this level; a subclass that tracks a MAC address has to override it.
     */
    @Override
    public String getMacAddress() {
        return null;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    @Override
    public void handlePrinterEnterBackground(Context context) {

    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the handler type set by setHandlerType().
     */
    public PrinterHandlerType getHandlerType() {
        return handlerType;
    }

    public void setSerialNumber(String sn) {
        this.serialNumber = sn;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    @Override
    public void print(byte[] data) {

    }

    @Override
    public void printReceipt(PrinterReceiptVO receipt) {

    }

    public boolean isPrinterConnected() {
        return connected;
    }

}
