/*
 * Forwards reader callbacks to one delegate and also notifies one event handler, asynchronously,
 * when the reader connects or disconnects. Both targets are kept in static fields, so every
 * instance shares the pair set by the most recently constructed proxy. Each forwarding method
 * reads the delegate, checks it for null and calls through on the caller's thread. Only the
 * connect and disconnect callbacks also queue a task on the executor obtained from ReaderHandler.
 * Calling clean() clears both targets for all instances, after which callbacks are dropped
 * silently.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.delegate;

import android.content.Context;

import java.util.EnumSet;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderEventHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOthersCardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderSupportFeatureType;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * ReaderHandlerDelegateProxy class redirects all the callbacks to the appropriate delegate and direct notifications to
 * the event handler
 */
public class ReaderHandlerDelegateProxy implements ReaderHandlerDelegate {

    /**
     * Shared by all instances; replaced by each constructor call and set to null by clean(). While
     * it is null, every forwarding method in this class does nothing.
     */
    private static ReaderHandlerDelegate delegate;

    /**
     * Shared across instances like delegate; set by the constructor and cleared by clean(). The
     * connect and disconnect notifications capture it when they are queued.
     */
    private static ReaderEventHandler eventHandler;

    /**
     * Assigning through this still writes the static fields, so constructing a second proxy
     * redirects callbacks received by the first one too. A null delegate is accepted and simply
     * makes every forwarder a no-op.
     */
    public ReaderHandlerDelegateProxy(ReaderHandlerDelegate delegate, ReaderEventHandler eventHandler) {
        this.delegate = delegate;

        this.eventHandler = eventHandler;
    }

    /**
     * Runs inside the executor task and takes the handler as a parameter rather than reading the
     * field, so it uses the value captured when the task was queued.
     */
    private static void notifyDisconnectEvent(final ReaderEventHandler handler) {
        handler.on(ReaderEventHandler.ReaderEvent.disconnect);
    }

    /**
     * Same role as notifyDisconnectEvent, sending the connect event to the captured handler on the
     * executor thread.
     */
    private static void notifyConnectEvent(final ReaderEventHandler handler) {
        handler.on(ReaderEventHandler.ReaderEvent.connect);
    }

    // Cleanup
    public void clean() {
        // Clearing the static fields affects every instance, not only this one. Connect or
        // disconnect notifications already queued keep the handler they captured and still deliver
        // to it.
        delegate = null;
        eventHandler = null;
    }

    @Override
    public void readerHandlerCriticalLowBattery() {
        // This null check is what makes callbacks after clean(), or before any delegate is set,
        // fall through with no error and no queuing. The same guard-then-forward pattern is used
        // by every callback below.
        if (null != delegate) {
            delegate.readerHandlerCriticalLowBattery();
        }
    }

    @Override
    public void readerHandlerDidAutoConnectFailed() {
        if (null != delegate) {
            delegate.readerHandlerDidAutoConnectFailed();
        }
    }

    @Override
    public void readerHandlerDidCardReady() {
        if (null != delegate) {
            delegate.readerHandlerDidCardReady();
        }
    }
    @Override
    public void readerHandlerDidCardReadyFailed(){
        if(null != delegate){
            delegate.readerHandlerDidCardReadyFailed();
        }
    }


    @Override
    public void readerHandlerDidCardRemoved() {
        if (null != delegate) {
            delegate.readerHandlerDidCardRemoved();
        }
    }

    @Override
    public void readerHandlerDidConnected(String readerName) {
        // The delegate is told synchronously on the caller's thread, and only afterwards is the
        // event-handler notification queued. The delegate therefore sees the connection before the
        // task is even submitted.
        if (null != delegate) {
            delegate.readerHandlerDidConnected(readerName);
        }

        // Taking a local copy fixes which handler the lambda will use, regardless of later
        // constructor or clean() calls. If the field is already null here, null is what the task
        // receives.
        final ReaderEventHandler handler =  eventHandler;

        // The event handler is notified through the executor rather than inline. This method
        // returns without waiting for the notification, and the result of submit is not kept.
        ReaderHandler.getLocalReaderApi().executors().submit(() -> {
            notifyConnectEvent(handler);
        });
    }

    @Override
    public void readerHandlerDidConnectionFailedWithError(boolean retry, String reason) {
        // Connection failures go only to the delegate. Of all the callbacks here, only connect and
        // disconnect reach the event handler.
        if (null != delegate) {
            delegate.readerHandlerDidConnectionFailedWithError(retry, reason);
        }

    }

    @Override
    public void readerHandlerDidDisconnected() {
        if (null != delegate) {
            delegate.readerHandlerDidDisconnected();
        }
        // Like connect, the handler is captured now, so a clean() or a new proxy between submit
        // and execution cannot change which handler this queued notification reaches.
        final ReaderEventHandler handler = eventHandler;
        // Queued after the delegate call, mirroring the connect path, so the disconnect event
        // reaches the handler on the executor and not on the calling thread.
        ReaderHandler.getLocalReaderApi().executors().submit(() -> {
            notifyDisconnectEvent(handler);
        });
    }

    @Override
    public void readerHandlerDidFailedWithError(String errorMessage) {
        if (null != delegate) {
            delegate.readerHandlerDidFailedWithError(errorMessage);
        }
    }

    @Override
    public void readerHandlerDidHostAuthenticationUpdateProgress() {
        if (null != delegate) {
            delegate.readerHandlerDidHostAuthenticationUpdateProgress();
        }
    }

    @Override
    public void readerHandlerDidPerformPINVerification(boolean pinVerified) {
        if (null != delegate) {
            delegate.readerHandlerDidPerformPINVerification(pinVerified);
        }
    }

    @Override
    public void readerHandlerDidPoweringUp() {
        if (null != delegate) {
            delegate.readerHandlerDidPoweringUp();
        }
    }

    @Override
    public void readerHandlerDidRFIDReady() {
        if (null != delegate) {
            delegate.readerHandlerDidRFIDReady();
        }

    }
    @Override
    public void readerHandlerDidRFIDReadyFailed(){
        if(null != delegate){
            delegate.readerHandlerDidRFIDReadyFailed();
        }
    }

    @Override
    public void readerHandlerDidRFIDTimeout() {
        if (null != delegate) {
            delegate.readerHandlerDidRFIDTimeout();
        }
    }

    @Override
    public void readerHandlerDidReaderConfigCompleted() {
        if (null != delegate) {
            delegate.readerHandlerDidReaderConfigCompleted();
        }
    }

    @Override
    public void readerHandlerDidReaderConfigErrorReceived(SSError error) {
        if (null != delegate) {
            delegate.readerHandlerDidReaderConfigErrorReceived(error);
        }
    }

    @Override
    public void readerHandlerDidReaderConfigUpdateProgress(int progress) {
        if (null != delegate) {
            delegate.readerHandlerDidReaderConfigUpdateProgress(progress);
        }
    }

    @Override
    public void readerHandlerDidReaderConfigVerifyCompleted() {
        if (null != delegate) {
            delegate.readerHandlerDidReaderConfigVerifyCompleted();
        }
    }

    @Override
    public void readerHandlerDidReaderConnectingInProgress() {
        if (null != delegate) {
            delegate.readerHandlerDidReaderConnectingInProgress();
        }
    }

    @Override
    public void readerHandlerDidReceiveMagStripeData(byte[] cardDetails) {

        // The card data array is handed on as the same reference. The proxy neither reads nor
        // copies it, so the delegate sees exactly what the caller passed.
        if (null != delegate) {
            delegate.readerHandlerDidReceiveMagStripeData(cardDetails);
        }
    }

    @Override
    public void readerHandlerDidReceiveOnBoardKernelAuthenticationData() {
        if (null != delegate) {
            delegate.readerHandlerDidReceiveOnBoardKernelAuthenticationData();
        }
    }

    @Override
    public void readerHandlerDidReceiveRFIDData(byte[] cardDetails) {
        // Same pass-through as for mag-stripe data; any null or empty array reaches the delegate
        // unchanged.
        if (null != delegate) {
            delegate.readerHandlerDidReceiveRFIDData(cardDetails);
        }
    }

    @Override
    public void readerHandlerDidReceiveRequestAPDULogging(byte[] apduRequestString) {
        if (null != delegate) {
            delegate.readerHandlerDidReceiveRequestAPDULogging(apduRequestString);
        }
    }

    @Override
    public void readerHandlerDidReceiveResponseAPDULogging(byte[] apduResponseString) {

        if (null != delegate) {
            delegate.readerHandlerDidReceiveResponseAPDULogging(apduResponseString);
        }
    }

    @Override
    public void readerHandlerDidReceiveSwipe() {
        if (null != delegate) {
            delegate.readerHandlerDidReceiveSwipe();
        }
    }

    @Override
    public void readerHandlerDidReceiveTappedTriggeredOnBoard() {
        if (null != delegate) {
            delegate.readerHandlerDidReceiveTappedTriggeredOnBoard();
        }
    }

    @Override
    public void readerHandlerDidReceiveTappedTriggeredOthers(ReaderOthersCardType cardType, byte[] dataString) {
        // Both the card type and the raw data array are passed straight through; the proxy does
        // not branch on the card type.
        if (null != delegate) {
            delegate.readerHandlerDidReceiveTappedTriggeredOthers(cardType, dataString);
        }
    }

    @Override
    public void readerHandlerDidReinitReader(Context applicationContext) {
        // The Context given here is passed to the delegate only and is not stored by the proxy.
        if (null != delegate) {
            delegate.readerHandlerDidReinitReader(applicationContext);
        }
    }

    @Override
    public void readerHandlerDidUpdateProgress() {
        if (null != delegate) {
            delegate.readerHandlerDidUpdateProgress();
        }
    }

    @Override
    public void readerHandlerInsufficientVolumeLevel() {
        if (null != delegate) {
            delegate.readerHandlerInsufficientVolumeLevel();
        }
    }

    @Override
    public void readerHandlerPerformPrintReceiptDone() {
        if (null != delegate) {
            delegate.readerHandlerPerformPrintReceiptDone();
        }
    }

    @Override
    public void readerHandlerPerformPrintReceiptFailed() {
        if (null != delegate) {
            delegate.readerHandlerPerformPrintReceiptFailed();
        }
    }

    @Override
    public void readerHandlerPerformPromptUserReaderBinaryUpdateFinish(boolean reboot) {
        if (null != delegate) {
            delegate.readerHandlerPerformPromptUserReaderBinaryUpdateFinish(reboot);
        }
    }

    @Override
    public void readerHandlerPerformPromptUserReaderBinaryUpdateTimeout() {
        if (null != delegate) {
            delegate.readerHandlerPerformPromptUserReaderBinaryUpdateTimeout();
        }
    }

    @Override
    public void readerHandlerPerformPromptUserReaderNeedsUpdate(EnumSet<ReaderSupportFeatureType> readerSupportFeature) {
        // The EnumSet is forwarded as the same reference, so changes the delegate makes to it are
        // visible to the caller.
        if (null != delegate) {
            delegate.readerHandlerPerformPromptUserReaderNeedsUpdate(readerSupportFeature);
        }
    }

    @Override
    public void readerHandlerPerformUserReaderIsUpdatingFirmware(EnumSet<ReaderSupportFeatureType> optionalReaderSupportFeature) {
        if (null != delegate) {
            delegate.readerHandlerPerformUserReaderIsUpdatingFirmware(optionalReaderSupportFeature);
        }
    }

    @Override
    public void readerHandlerPerformUserReaderUpdateFirmwareProgress(EnumSet<ReaderSupportFeatureType> optionalReaderSupportFeature, double progress) {
        // The progress value is forwarded without any range check or scaling in the proxy.
        if (null != delegate) {
            delegate.readerHandlerPerformUserReaderUpdateFirmwareProgress(optionalReaderSupportFeature, progress);
        }
    }


    @Override
    public void readerHandlerWaitForCardTimeOut() {
        // Last forwarder, following the same null-guarded pattern as the rest; nothing is queued
        // to the event handler.
        if (null != delegate) {
            delegate.readerHandlerWaitForCardTimeOut();
        }
    }
}
