/*
 * Each call draws four new bytes from a SecureRandom owned by this instance, so any of the 2^32
 * values can come up and nothing carries over between calls.
 */
package my.com.elnefen.reader.internal.kernel.paypass.implementations;

import com.mastercard.terminalsdk.listeners.UnpredictableNumberProvider;

import java.security.SecureRandom;

/**
 * Four random bytes for each transaction's unpredictable number (9F37).
 */
public class UnpredictableNumberImplementation implements UnpredictableNumberProvider {
    private final SecureRandom random = new SecureRandom();

    @Override
    public byte[] getUnpredictableNumber() {
        byte[] number = new byte[4];
        random.nextBytes(number);
        return number;
    }
}
