package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

/**
 * Audio-jack reader: auto configuration and vendor id.
 */
public interface IAudioJackMethod {
    void performAutoConfig();
    void stopAutoConfig();
    int getVendorId();
}
