/*
 * An unchecked exception with no message or cause of its own.
 */
package my.com.elnefen.reader.internal.kernel;

public class KernelConfigurationHelper$NullPointerException extends RuntimeException {
}
