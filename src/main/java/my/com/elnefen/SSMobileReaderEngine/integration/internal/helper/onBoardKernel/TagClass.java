/*
 * Enumerates the four classes a tag can belong to.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel;

public enum TagClass {
  UNIVERSAL,
  APPLICATION,
  CONTEXT_SPECIFIC,
  PRIVATE
}
