/*
 * Callbacks a reader handler makes to its owner: connection state, card insertion and removal,
 * swipe and tap, APDU request and response logging, configuration and firmware update progress,
 * printing outcome and timeouts. Most carry no data; the rest pass a flag, a message, an error,
 * raw bytes, a progress figure or a set of reader features.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.delegate;

import android.content.Context;

import java.util.EnumSet;

import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOthersCardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Reader events: connection, card, RFID, kernel, configuration, firmware update and printing.
 */
public interface ReaderHandlerDelegate {
    void readerHandlerCriticalLowBattery();
    void readerHandlerDidAutoConnectFailed();
    void readerHandlerDidCardReady();
    void readerHandlerDidCardReadyFailed();
    void readerHandlerDidCardRemoved();
    void readerHandlerDidConnected(String readerName);
    void readerHandlerDidConnectionFailedWithError(boolean retry, String reason);
    void readerHandlerDidDisconnected();
    void readerHandlerDidFailedWithError(String errorMessage);
    void readerHandlerDidHostAuthenticationUpdateProgress();
    void readerHandlerDidPerformPINVerification(boolean pinVerified);
    void readerHandlerDidPoweringUp();
    void readerHandlerDidRFIDReady();
    void readerHandlerDidRFIDReadyFailed();
    void readerHandlerDidRFIDTimeout();
    void readerHandlerDidReaderConfigCompleted();
    void readerHandlerDidReaderConfigErrorReceived(SSError error);
    /**
     * Configuration progress comes as an int here, while firmware update progress below comes as a
     * double.
     */
    void readerHandlerDidReaderConfigUpdateProgress(int progress);
    void readerHandlerDidReaderConfigVerifyCompleted();
    void readerHandlerDidReaderConnectingInProgress();
    /**
     * Card data from a swipe or an RFID read arrives as raw bytes, left for the receiver to parse.
     */
    void readerHandlerDidReceiveMagStripeData(byte[] cardDetails);
    void readerHandlerDidReceiveOnBoardKernelAuthenticationData();
    void readerHandlerDidReceiveRFIDData(byte[] cardDetails);
    void readerHandlerDidReceiveRequestAPDULogging(byte[] apduRequestString);
    void readerHandlerDidReceiveResponseAPDULogging(byte[] apduResponseString);
    void readerHandlerDidReceiveSwipe();
    void readerHandlerDidReceiveTappedTriggeredOnBoard();
    /**
     * Taps sorted into a ReaderOthersCardType come with that type and the raw bytes read.
     */
    void readerHandlerDidReceiveTappedTriggeredOthers(ReaderOthersCardType cardType, byte[] dataString);
    void readerHandlerDidReinitReader(Context applicationContext);
    void readerHandlerDidUpdateProgress();
    void readerHandlerInsufficientVolumeLevel();
    void readerHandlerPerformPrintReceiptDone();
    void readerHandlerPerformPrintReceiptFailed();
    /**
     * The reboot flag comes with the end of a reader binary update.
     */
    void readerHandlerPerformPromptUserReaderBinaryUpdateFinish(boolean reboot);
    void readerHandlerPerformPromptUserReaderBinaryUpdateTimeout();
    /**
     * The features that need an update come as an EnumSet of ReaderSupportFeatureType, as do the
     * optional features in the two firmware update calls after it.
     */
    void readerHandlerPerformPromptUserReaderNeedsUpdate(EnumSet<ReaderSupportFeatureType> readerSupportFeature);
    void readerHandlerPerformUserReaderIsUpdatingFirmware(EnumSet<ReaderSupportFeatureType> optionalReaderSupportFeature);
    void readerHandlerPerformUserReaderUpdateFirmwareProgress(EnumSet<ReaderSupportFeatureType> optionalReaderSupportFeature, double progress);
    void readerHandlerWaitForCardTimeOut();
}
