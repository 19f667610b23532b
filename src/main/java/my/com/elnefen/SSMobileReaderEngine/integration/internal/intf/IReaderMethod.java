/*
 * Declares the operations a card-reader implementation provides: identity and version queries, I/O
 * type selection, waits and cancels for contact, contactless and combined card modes, power and
 * reset control, reader configuration, APDU exchange, and battery and KSN readouts. The interface
 * fixes no call order; any sequencing among these operations is left to the implementing classes.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

import android.content.Context;

import java.util.EnumSet;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.VO.APDUResponseVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderTransactionParamVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.IReader;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderWorkFlowState;

public interface IReaderMethod {
    boolean getIsEncryptionError();
    /**
     * The byIO flag is passed along with the reader being attached, and its effect depends on the
     * implementation.
     */
    void attachReader(boolean byIO, IReader reader);
    void detachReader(IReader reader);
    String getSerialNumber();
    String getPayInterface();
    String getFirmwareVersion();
    String getHardwareVersion();
    String getDeviceModel();
    String getDeviceManufacturer();
    String getLoaderVersion();
    byte[] encryptAPDU(byte[] a_APDU);
    List<ReaderIOType> getSupportedReaderIOType();
    ReaderIOType getReaderIOType();
    /**
     * Overload that takes a transaction parameter object, while the other wait methods take the
     * amount as a String.
     */
    boolean waitForCard(Context context, ReaderTransactionParamVO readerTransactionParamVO);
    void prepareReadCard();
    void handleReaderEnterBackground(Context a_context);
    boolean isReaderOpen();
    boolean isReaderTriggerCardEvent();
    boolean setReaderIOType(ReaderIOType readerIOType);
    String getReaderId();
    void setReaderWorkFlowState(ReaderWorkFlowState readerWorkFlowState);
    boolean initReader(Context a_context);
    boolean waitForCard(Context a_context, String a_amount);
    boolean waitForContactlessCard(Context a_context, String a_amount);
    boolean waitForContactAndContactlessCard(Context a_context, String a_amount);
    boolean cancelWaitForCard(Context a_context);
    boolean cancelWaitForContactlessCard(Context a_context);
    boolean cancelWaitForContactAndContactlessCard(Context a_context);
    void resetReader();
    void powerOff();
    boolean powerOn();
    void powerOffAndCloseReader();
    boolean getPerformanceEnhancementSupported();
    EnumSet<ReaderSupportFeatureType> getSupportedFeatures();
    /**
     * This flag is a boxed Boolean, unlike the other flag getters, so an implementation may return
     * null.
     */
    Boolean isProductionReader();
    boolean configureReader(String globalMode, String applications, String wallets);
    byte[] executeAPDUCrypto(String apdu);
    /**
     * Each header field is passed as a separate Number next to the data bytes and a timeout, and
     * the result comes back as an APDUResponseVO, whereas executeAPDUCrypto takes a String and
     * returns raw bytes.
     */
    APDUResponseVO executeAPDU(Number cmd_cla, Number cmd_ins, Number cmd_p1, Number cmd_p2, Number cmd_lc, Number cmd_le, byte[] cmd_data, Number timeoutMs);
    int getLatestBatteryLevel();
    int getLastUpdatedBatteryLevel();
    /**
     * Three KSN getters are declared: a general one, and one each for PIN and magstripe data.
     */
    String getLastUpdatedKsn();
    String getLastUpdatedPINKsn();
    String getLastUpdatedMagstripeKsn();
}
