// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// the link to the card (the terminal's contactless interface, a device).
package com.mastercard.terminalsdk.listeners;

import java.io.IOException;

public interface CardCommunicationProvider {
    String getDescription();

    /** Time the last command took; 0 when no command was sent since the card was found. */
    long getPreviousCommandExecutionTime();

    /** Waits for a card in the field; false when none came in time. */
    boolean waitForCard(long timeoutMillis) throws InterruptedException;

    byte[] sendReceive(byte[] command) throws IOException;
}
