// Stand-in for the phone's NFC antenna field (a device): a test or run places a SoftwareCard in the field,
// and the stand-in tap-on-phone kernel waits for it and talks to it.
package standin.nfc;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class ContactlessField {
    private static final AtomicReference<SoftwareCard> card = new AtomicReference<>();

    private ContactlessField() {}

    public static void tap(SoftwareCard softwareCard) {
        synchronized (card) {
            card.set(softwareCard);
            card.notifyAll();
        }
    }

    public static void remove() {
        card.set(null);
    }

    /** The card in the field, waiting up to the timeout for one to arrive; null when none comes. */
    public static SoftwareCard await(long timeout, TimeUnit unit) throws InterruptedException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (card) {
            while (card.get() == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    return null;
                }
                TimeUnit.NANOSECONDS.timedWait(card, left);
            }
            return card.get();
        }
    }
}
