/*
 * Declares the start and stop calls for an RFID scan.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

public interface IRFIDMethod {
    void startRfidScan();
    void stopRfidScan();
}
