package my.com.elnefen.SSMobileReaderEngine.integration;

import android.util.Pair;

/**
 * Supplies an extra reader to the reader handler: a pair of its {@code ReaderHandlerType} and the reader.
 */
public interface ReaderHandlerProvider {
    Pair provide();
}
