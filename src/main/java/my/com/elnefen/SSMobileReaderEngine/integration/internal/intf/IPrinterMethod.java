package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

import android.content.Context;

import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterReceiptVO;

/**
 * Receipt printer: raw bytes, a formatted receipt, its address and the app going to the background.
 */
public interface IPrinterMethod {
    String getMacAddress();
    void handlePrinterEnterBackground(Context context);
    void print(byte[] data);
    void printReceipt(PrinterReceiptVO receiptVO);
}
