/*
 * Declares what a reader-side EMV kernel exposes: loading its configuration for a kernel type,
 * starting the EMV process from a kernel value object, and authenticating a card for a payment
 * type. It takes the host's authorisation reply in plain, encrypted, failed or CVM-required form,
 * then closes as approved or declined. It also passes on the cardholder's application and CVM
 * choices as strings. None of the eleven methods returns a value.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderPaymentType;

/**
 * EMV kernel running on the reader: configuration, card authentication, the online-authorisation reply and
 * the cardholder's application / CVM choices.
 */
public interface IOnBoardKernelMethod {
    void performReaderKernelLoadConfiguration(ReaderOnBoardKernelType inOnBoardKernelType);
    void emvReaderKernelPerformCardAuthentication(ReaderPaymentType inReaderPaymentType);
    void emvReaderKernelProcessApproved();
    void emvReaderKernelProcessDeclined();
    void sendOnlineHostAuthenticationResponse(byte[] p1, byte[] p2, byte[] field55, byte[] pinDataKsn);
    void sendFailedOnlineHostAuthentication();
    void sendOnlineHostAuthenticationCVMRequired(ReaderHandler.ReaderHandlerPinVerificationEvent inPinVerificationEvent);
    void sendEncryptedOnlineHostAuthenticationResponse(byte[] p1);
    void btStartReaderKernelEMVProcess(PaymentReaderKernelVO paymentReaderKernelVO);
    void processRespondCvmTypeSelection(String number);
    void processRespondAppSelection(String choice);
}
