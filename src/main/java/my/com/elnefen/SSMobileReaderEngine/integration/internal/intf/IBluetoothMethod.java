/*
 * Declares the Bluetooth link operations a reader implementation supplies: connecting and
 * initialising with a BluetoothHandlerManager, sending raw bytes with an option to read a reply,
 * checking connectivity, disconnecting, and exposing its BufferParser and BLE field helpers.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothBLEFields;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BufferParser;

public interface IBluetoothMethod {
    boolean connectBlueToothDevice2(BluetoothHandlerManager bluetoothHandlerManager);
    void disconnectBlueToothDevice();
    int initBluetoothHandler(BluetoothHandlerManager bluetoothHandlerManager);
    BufferParser getBufferParser();
    boolean checkReaderConnectivity();
    boolean sendBluetoothData(byte[] a_data, boolean readReplyData);
    BluetoothBLEFields getBleFields();
    void performReaderVersionUpdate();
}
