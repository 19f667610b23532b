package my.com.elnefen.reader.internal.kernel.paypass.implementations;

import com.mastercard.terminalsdk.listeners.TransactionProcessLogger;

import my.com.elnefen.reader.TEEReaderEngine;

/**
 * Writes the terminal library's transaction log to the reader engine's log.
 */
public class TransactionProcessLoggerImplementation implements TransactionProcessLogger {
    @Override
    public void logMessage(String message) {
        TEEReaderEngine.getInstance().getLogger().log("PayPass", message);
    }
}
