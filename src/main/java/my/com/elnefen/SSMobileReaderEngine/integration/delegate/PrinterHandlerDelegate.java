/*
 * Callbacks of a printer handler: connection progress and its outcome, disconnection, and the
 * outcome of printing a receipt, where failures carry a message.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.delegate;

/**
 * Printer connection and printing events.
 */
public interface PrinterHandlerDelegate {
    void printerHandlerDidConnected(String name);
    void printerHandlerDidAutoConnectFailed();
    void printerHandlerDidPrinterConnectingInProgress();
    void printerHandlerDidPoweringUp();
    /**
     * Also tells whether the failed link was Bluetooth.
     */
    void printerHandlerDidConnectionFailedWithError(boolean isBluetooth, String message);
    void printerHandlerDidFailedWithError(String message);
    void printerHandlerDidDisconnected();
    void printerHandlerPerformPrintReceiptDone();
    void printerHandlerPerformPrintReceiptFailed(String message);
}
