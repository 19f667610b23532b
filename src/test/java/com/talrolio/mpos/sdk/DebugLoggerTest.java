/*
 * Registers a recording Logger with DefaultDebugLogger and logs once while disabled, twice after
 * enabling, then once more after unregistering. Only the two enabled lines may arrive, each with
 * its type, formatted text and tag.
 */
package com.talrolio.mpos.sdk;

import static org.junit.Assert.assertEquals;

import com.talrolio.mpos.sdk.core.debug.logger.DefaultDebugLogger;
import com.talrolio.mpos.sdk.core.debug.logger.Logger;
import com.talrolio.mpos.sdk.core.debug.logger.Message;
import com.talrolio.mpos.sdk.core.debug.logger.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The debug logger formats byte values as hex and hands each line to every registered logger. */
public class DebugLoggerTest {
    /**
     * Keeps every Message it is handed, in order, for comparison with the expected ones.
     */
    static final class Lines implements Logger {
        final List<Message> shown = new ArrayList<>();

        @Override
        public void show(Message message) {
            shown.add(message);
        }
    }

    @Test
    public void logsToTheRegisteredLoggersOnlyWhileEnabled() {
        DefaultDebugLogger logger = new DefaultDebugLogger();
        Lines lines = new Lines();
        logger.register(lines);

        // Logged before setEnabled(true); the count of two shows the logger starts disabled and
        // drops this line.
        logger.logInfo("EP", "AID %s", (Object) new byte[]{(byte) 0xA0, 0x00, 0x00, 0x01, 0x52});
        logger.setEnabled(true);
        logger.logInfo("EP", "AID %s", (Object) new byte[]{(byte) 0xA0, 0x00, 0x00, 0x01, 0x52});
        // A single byte argument is formatted as two hex digits, so 0x69 gives SW 69.
        logger.logError("GPO", "SW %s", (byte) 0x69);
        logger.unregister(new Lines()); // same class: removes the registered one
        logger.log("RR", "gone");

        assertEquals(2, lines.shown.size());
        assertEquals(new Message(MessageType.INFO, "AID A000000152", "EP"), lines.shown.get(0));
        assertEquals(new Message(MessageType.ERROR, "SW 69", "GPO"), lines.shown.get(1));
    }
}
