/*
 * Marks whether a tag holds a single value or nested tags.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel;

public enum TagType {
  PRIMITIVE,
  CONSTRUCTED
}
