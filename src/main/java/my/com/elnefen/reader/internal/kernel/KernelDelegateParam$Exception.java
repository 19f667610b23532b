/*
 * Unchecked exception type with no members beyond those of RuntimeException.
 */
package my.com.elnefen.reader.internal.kernel;

public class KernelDelegateParam$Exception extends RuntimeException {
}
