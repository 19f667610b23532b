/*
 * Callback for reader connect or disconnect events, annotated for worker-thread calls.
 */
package my.com.elnefen.SSMobileReaderEngine.integration;

import androidx.annotation.WorkerThread;

public interface ReaderEventHandler {
    @WorkerThread
    void on(ReaderEvent event);

    enum ReaderEvent {
        connect, disconnect
    }
}
