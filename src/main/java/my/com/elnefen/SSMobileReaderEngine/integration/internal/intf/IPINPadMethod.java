package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;

/**
 * PIN pad: PIN key loading and check values, PIN entry, cancel and the PIN block from a COTS device.
 */
public interface IPINPadMethod {
    boolean commitPINKeyExchange();
    boolean clearCipheredPINKey();
    boolean loadCipheredPINKey(byte[] key, int mode);
    byte[] getPINKeyCheckValue(int mode);
    boolean loadEncryptedPINKey(String encryptedLoadKeyData, String keyExchangePublicKey, String keyExchangePublicExponent);
    void processCancelPIN();
    void processDoPinVerification(PinVerificationVO pinVerificationVO, boolean bypass, ReaderHandler.ReaderHandlerPinVerificationEvent inPinVerificationEvent);
    void processRespondPinFromCOTS(byte[] pin);
}
