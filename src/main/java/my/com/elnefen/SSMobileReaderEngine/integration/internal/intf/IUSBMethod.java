/*
 * Declares USB reader operations: reacting to an attached UsbDevice, initialising with a
 * UsbHandlerManager, sending or transferring bytes over an endpoint, reading status, and
 * disconnecting.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

import android.hardware.usb.UsbDevice;

import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.UsbHandlerManager;

public interface IUSBMethod {
    void onUsbDeviceAttached(UsbDevice device);
    int initUsbHandler(final UsbHandlerManager usbHandlerManager);
    void sendUsbData(byte[] cmdBytes);
    void disconnectUsbDevice();
    int getUsbStatus();
    int transferUsbData(int endpoint, byte[] writeBuffer, byte[] readBuffer);
}
