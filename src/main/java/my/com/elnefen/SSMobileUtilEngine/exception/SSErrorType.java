/*
 * The kinds an SSError carries, read back through getType.
 */
package my.com.elnefen.SSMobileUtilEngine.exception;

public enum SSErrorType {
    SSErrorTypeApplication,
    SSErrorTypeBusiness,
    SSErrorTypeUnknown
}
