/*
 * FlowEngine.run returns one of these; DEFAULT when the root flow runs out of steps.
 */
package com.talrolio.mpos.sdk.transaction.flow

/** How a transaction or flow ended. */
object ResultCodes {
    const val DEFAULT = 0
    const val CARD_DATA_ERROR = 1
    const val DECLINED = 2
    const val FAILED = 3
    const val NOT_FOUND = 4
    const val NO_CANDIDATES = 5
    const val TERMINAL_OFFLINE_ONLY = 6
    const val CANCELLED = 7
    const val ONLINE_REQUEST = 8
    const val TRY_ANOTHER_INTERFACE = 9
    const val PID_LIMIT_REACHED = 10
    /**
     * Set by tryAgain, which also records why in tryAgainOutcome.
     */
    const val TRY_AGAIN = 11
}
