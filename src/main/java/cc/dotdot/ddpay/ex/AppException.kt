/*
 * Unchecked exception carrying an optional error code plus an error type that defaults to Default;
 * message and cause reach RuntimeException.
 */
package cc.dotdot.ddpay.ex

class AppException(
    val errorCode: ErrorCode? = null,
    override val message: String? = null,
    override val cause: Throwable? = null,
    val errorType: ErrorType = ErrorType.Default,
) : RuntimeException(message, cause) {

    enum class ErrorCode {
        UNKNOWN, SSSDK_INIT, SSSDK_REFRESH_TOKEN, SERVICE_INIT, STATUS_CHECK
    }

    enum class ErrorType {
        Default, NFC
    }
}
