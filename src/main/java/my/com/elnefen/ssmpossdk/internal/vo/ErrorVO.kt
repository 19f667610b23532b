package my.com.elnefen.ssmpossdk.internal.vo

/**
 * Code and message of the last error result of a transaction.
 */
class ErrorVO {
    var code: Int = 0
    var message: String? = null
}
