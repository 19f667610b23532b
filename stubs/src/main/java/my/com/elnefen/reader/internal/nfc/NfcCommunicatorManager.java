// Stand-in for the phone's NFC card link (my.com.elnefen.reader.internal.nfc.NfcCommunicatorManager; a device,
// not in the tree): the card interface of the Mastercard terminal library, over standin.nfc.ContactlessField
// (the software card a test or run places in the field).
package my.com.elnefen.reader.internal.nfc;

import com.mastercard.terminalsdk.listeners.CardCommunicationProvider;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import standin.nfc.ContactlessField;
import standin.nfc.SoftwareCard;

public final class NfcCommunicatorManager {
    private static final CardCommunicationProvider provider = new CardCommunicationProvider() {
        private SoftwareCard card;
        private long lastCommandMillis;

        @Override
        public String getDescription() {
            return "NFC";
        }

        @Override
        public long getPreviousCommandExecutionTime() {
            return lastCommandMillis;
        }

        @Override
        public boolean waitForCard(long timeoutMillis) throws InterruptedException {
            lastCommandMillis = 0;
            card = ContactlessField.await(timeoutMillis, TimeUnit.MILLISECONDS);
            return card != null;
        }

        @Override
        public byte[] sendReceive(byte[] command) throws IOException {
            if (card == null) {
                throw new IOException("no card in the field");
            }
            long start = System.nanoTime();
            byte[] reply = card.transceive(command);
            // Rounded up: a command that was sent never reads as 0 ms.
            lastCommandMillis = Math.max(1, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
            return reply;
        }
    };

    private NfcCommunicatorManager() {}

    public static CardCommunicationProvider getCommunicationProvider() {
        return provider;
    }
}
