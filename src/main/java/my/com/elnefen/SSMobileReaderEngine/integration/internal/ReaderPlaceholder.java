package my.com.elnefen.SSMobileReaderEngine.integration.internal;

/**
 * <p><strong>Internal class:</strong> It is not part of the
 * SDK program interface. All methods are considered
 * implementation specific.</p>
 */
public class ReaderPlaceholder {
}
