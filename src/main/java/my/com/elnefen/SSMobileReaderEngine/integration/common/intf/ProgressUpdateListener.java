package my.com.elnefen.SSMobileReaderEngine.integration.common.intf;

/**
 * Progress of a long update, as a count out of a maximum.
 */
public interface ProgressUpdateListener {
    void progressHasStatusUpdate(int progress, int max);
}
